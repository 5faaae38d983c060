package com.bravador.ai.auth

/**
 * value is Unit or the decoded response on success, and null on failure.
 */
data class AuthResult<out T>(
    val isSuccess: Boolean,
    val value: T? = null,
    val message: String?,
    val statusCode: Int?,
    val yodaChallenge: YodaChallenge? = null,
)
