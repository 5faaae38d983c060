package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

/**分站目录:版本号 + 城市列表。 */
@Serializable
data class ShoppingFeedCityCatalog(
    val version: String,
    val cities: List<ShoppingFeedCity>,
)
