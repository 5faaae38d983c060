package com.bravador.ai.chat

/** Result of one chat API call: data on success, a user-facing message and the HTTP status otherwise. */
data class ApiResult<out T>(
    val success: Boolean = false,
    val data: T? = null,
    val message: String? = null,
    val statusCode: Int? = null,
    val code: String? = null,
) {
    val isSuccess: Boolean get() = success
    val value: T? get() = data
    val error: String? get() = message
    val errorMessage: String? get() = message
    val errorCode: String? get() = code
}
