/*
 * Serializable data class that holds a titled, described group of savings items, with an optional
 * featured item and layout string.
 */
package com.bravador.ai.savings

import kotlinx.serialization.Serializable

@Serializable
data class SavingsGroup(
    val id: String,
    val title: String,
    val description: String,
    val layout: String = "",
    val items: List<SavingsItem> = emptyList(),
    val featuredItem: SavingsItem? = null
)
