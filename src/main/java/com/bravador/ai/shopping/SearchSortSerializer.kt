package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingOfferHelp(
    val title: String,
    val body: List<String>,
    val formula: String? = null,
)
