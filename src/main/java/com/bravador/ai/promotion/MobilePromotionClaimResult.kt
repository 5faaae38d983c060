/*
 * Outcome of a promotion claim: claimed, claimed for the first time, retryable, and an optional
 * HTTP status.
 */
package com.bravador.ai.promotion

internal data class MobilePromotionClaimResult(
    val claimed: Boolean,
    val freshlyClaimed: Boolean,
    val retryable: Boolean,
    val statusCode: Int?,
)
