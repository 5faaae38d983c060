/*
 * Serializable offer record. Title, description, kind and includedInEstimate are required, and the
 * other fields default to null.
 */
package com.bravador.ai.shopping

import kotlinx.serialization.Serializable

@Serializable
data class ShoppingOffer(
    val title: String,
    val description: String,
    val kind: String,
    val includedInEstimate: Boolean,
    val expiresAt: Long? = null,
    val discountCents: Long? = null,
    val displayText: String? = null,
    val statusText: String? = null,
)
