package com.bravador.ai.member

/**
 * A typed member API result: the payload on success, otherwise the error message, the HTTP code,
 * the server's error code and an order number the server reports as already existing.
 */
data class ApiResult2<out T>(
    val success: Boolean,
    val data: T? = null,
    val errorMessage: String? = null,
    val httpCode: Int? = null,
    val errorCode: String? = null,
    val existingOrderNo: String? = null,
)
