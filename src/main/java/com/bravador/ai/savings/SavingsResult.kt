/*
 * Holds a success flag plus an optional value, message and status code, each defaulting to null.
 */
package com.bravador.ai.savings

data class SavingsResult<out T>(
    val isSuccess: Boolean,
    val value: T? = null,
    val message: String? = null,
    val statusCode: Int? = null
)
