/*
 * Serializable detail model. Fields without defaults must be present when decoding. Tags, both row
 * lists and the help map default to empty, and referenceText and savingText default to null.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingDetail(
    val conditionTags: List<String> = emptyList(),
    val referenceText: String? = null,
    val savingText: String? = null,
    val summaryText: String,
    val includedTitle: String,
    val priceRows: List<ShoppingDetailRow> = emptyList(),
    val additionalRows: List<ShoppingDetailRow> = emptyList(),
    val additionalNote: String,
    val totalLabel: String,
    val totalText: String,
    val buyHint: String,
    val conditionHelp: Map<String, ShoppingOfferHelp> = emptyMap(),
)
