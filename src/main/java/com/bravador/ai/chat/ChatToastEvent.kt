/*
 * Pairs a toast message text with a numeric id.
 */
package com.bravador.ai.chat

data class ChatToastEvent(
    val id: Long,
    val message: String
)
