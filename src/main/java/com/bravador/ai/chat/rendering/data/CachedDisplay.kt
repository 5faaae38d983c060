package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.ChatMessage

/**
 * Display computed for a source message together with the context user it was computed against.
 * [displayed] is reused only while the current context user is the same instance as [user].
 */
internal data class Cached(val user: ChatMessage?, val displayed: ChatMessage)
