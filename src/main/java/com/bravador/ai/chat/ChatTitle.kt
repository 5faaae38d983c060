/*
 * Carries a chat title string as a ChatEventSink value.
 */
package com.bravador.ai.chat

data class Title(val title: String) : ChatEventSink
