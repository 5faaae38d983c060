/*
 * Immutable result of an HTTP exchange: status, body text and redirects followed.
 */
package com.bravador.ai.chat

data class ChatHttpResponse(
    val statusCode: Int,
    val text: String,
    val redirectCount: Int,
)
