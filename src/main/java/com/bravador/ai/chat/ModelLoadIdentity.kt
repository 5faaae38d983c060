package com.bravador.ai.chat

/**
 * Names one model load; data-class equality compares environment key, language and token.
 */
data class ModelLoadIdentity(
    val environmentKey: String,
    val language: String?,
    val accessToken: String
)
