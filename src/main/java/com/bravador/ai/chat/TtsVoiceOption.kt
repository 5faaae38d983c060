package com.bravador.ai.chat

/**
 * Pairs a display name and description with a numeric voiceType.
 */
data class TtsVoiceOption(
    val name: String,
    val voiceType: Int,
    val description: String
)
