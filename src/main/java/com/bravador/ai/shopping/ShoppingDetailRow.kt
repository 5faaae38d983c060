/*
 * A serializable offer-detail row with a title and optional value text, help and action. isValid
 * bounds the text lengths and validates the nested parts.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingDetailRow(
    val title: String,
    val valueText: String? = null,
    val help: ShoppingOfferHelp? = null,
    val action: ShoppingOfferAction? = null,
) {
    /**
     * An absent help or action counts as valid. The title must be non-blank and at most 60
     * characters, and the value text at most 120.
     */
    fun isValid(): Boolean =
        title.isNotBlank() &&
            title.length <= 60 &&
            (valueText?.length ?: 0) <= 120 &&
            (help?.isValid() ?: true) &&
            (action?.isValid() ?: true)
}
