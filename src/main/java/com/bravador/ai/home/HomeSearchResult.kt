/*
 * Pairs a chat session with the title and meta text shown for it.
 */
package com.bravador.ai.home

import com.bravador.ai.chat.ChatSession

internal data class HomeSearchResult(
    val session: ChatSession,
    val title: String,
    val meta: String,
)
