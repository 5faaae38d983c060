package com.bravador.ai.chat

/**
 * Holds a session, task and URL for an authorization prompt, plus whether it should close when the
 * session ends.
 */
data class MeituanAuthPromptRequest(
    val sessionId: String,
    val taskId: String,
    val url: String,
    val dismissOnSessionFinish: Boolean
)
