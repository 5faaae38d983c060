/*
 * Holds an optional message, code, action and trace id for an error.
 */
package com.bravador.ai.chat

data class ChatBusinessErrorPayload(
    val message: String?,
    val code: String?,
    val action: String?,
    val traceId: String?,
)
