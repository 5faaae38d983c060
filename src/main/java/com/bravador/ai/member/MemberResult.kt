package com.bravador.ai.member

/**
 * value is untyped, so callers must cast it to the expected type.
 */
data class MemberResult(
    val isSuccess: Boolean,
    val value: Any? = null,
    val message: String? = null,
    val statusCode: Int? = null,
    val errorCode: String? = null,
    val existingOrderNo: String? = null,
)
