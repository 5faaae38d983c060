package com.bravador.ai.chat

/** The server held a reply back as risky: the sub-message id and text to show in its place, and why. */
data class RiskyMessage(
    val messageId: String? = null,
    val content: String? = null,
    val message: String? = null,
    val reason: String? = null,
    val source: String? = null,
    val modelName: String? = null,
) : ChatEvent2
