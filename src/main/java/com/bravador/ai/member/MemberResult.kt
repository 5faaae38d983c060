package com.bravador.ai.member

/**
 * A member API result: the value on success, otherwise the message, the HTTP status, the server's
 * error code and an order number the server reports as already existing.
 */
data class MemberResult<out T>(
    val isSuccess: Boolean,
    val value: T? = null,
    val message: String? = null,
    val statusCode: Int? = null,
    val errorCode: String? = null,
    val existingOrderNo: String? = null,
)
