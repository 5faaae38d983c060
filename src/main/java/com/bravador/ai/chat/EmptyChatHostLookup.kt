package com.bravador.ai.chat

// Always resolves to no value.
internal suspend fun emptyChatHostLookup(sessionId: String): Any? {
    // sessionId is never read, so callers get null for every session.
    return null
}
