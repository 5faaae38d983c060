package com.bravador.ai.promotion

/**
 * value is untyped, so callers must cast it themselves.
 */
internal data class MobilePromotionHttpResult(
    val statusCode: Int?,
    val value: Any?,
    val retryable: Boolean,
)
