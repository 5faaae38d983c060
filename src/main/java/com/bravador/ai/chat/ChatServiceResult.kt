/*
 * Outcome of a chat service call: a success flag, an optional value and optional error details.
 * retryable defaults to false.
 */
package com.bravador.ai.chat

data class ChatServiceResult(
    val isSuccess: Boolean,
    val value: Any? = null,
    val message: String? = null,
    val statusCode: Int? = null,
    val retryable: Boolean = false,
    val code: String? = null,
    val action: String? = null,
    val traceId: String? = null
)
