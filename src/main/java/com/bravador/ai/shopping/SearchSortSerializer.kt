package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingOfferHelp(
    val title: String,
    val body: List<String>,
    val formula: String? = null,
) {
    /** A help entry needs a title and at least one non-blank paragraph. */
    fun isValid(): Boolean = title.isNotBlank() && body.isNotEmpty() && body.all { it.isNotBlank() }
}
