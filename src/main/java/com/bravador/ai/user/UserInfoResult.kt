/*
 * Pairs a success flag with an optional value, message and status code.
 */
package com.bravador.ai.user

data class UserInfoResult<out T>(
    val isSuccess: Boolean,
    val value: T? = null,
    val message: String? = null,
    val statusCode: Int? = null,
)
