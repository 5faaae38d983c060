/*
 * A text-to-speech voice with a name, a numeric voice type and a description, exposed as plain
 * Java fields.
 */
package com.bravador.ai.chat

data class TtsVoiceOption(
    @JvmField val name: String,
    @JvmField val voiceType: Int,
    @JvmField val description: String
)
