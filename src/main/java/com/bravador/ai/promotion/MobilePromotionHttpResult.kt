/*
 * Generic HTTP outcome: an optional status, an optional decoded value and a retryable flag.
 */
package com.bravador.ai.promotion

internal data class MobilePromotionHttpResult<T>(
    val statusCode: Int?,
    val value: T?,
    val retryable: Boolean,
)
