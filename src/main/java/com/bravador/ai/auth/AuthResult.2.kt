package com.bravador.ai.auth

/**
 * statusCode and yodaChallenge default to null, so callers may omit them.
 */
data class AuthResult(
    val isSuccess: Boolean,
    val value: Any?,
    val message: String?,
    val statusCode: Int? = null,
    val yodaChallenge: YodaChallenge? = null,
)
