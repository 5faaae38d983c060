/*
 * Stream event that carries one piece of message text in content.
 */
package com.bravador.ai.home.webbrowser

data class MessageChunk(
    val content: String,
) : StreamEvent
