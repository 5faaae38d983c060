package com.bravador.ai.auth

/**
 * value is Unit or the decoded response on success, and null on failure.
 * statusCode and yodaChallenge default to null, so callers may omit them.
 */
data class AuthResult<out T>(
    val isSuccess: Boolean,
    val value: T? = null,
    val message: String?,
    val statusCode: Int? = null,
    val yodaChallenge: YodaChallenge? = null,
)
