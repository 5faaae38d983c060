/*
 * Immutable voice recognition snapshot; the defaults describe an idle, silent state with zero
 * level.
 */
package com.bravador.ai.chat

data class ChatVoiceRecognitionState(
    val phase: ChatVoiceRecognitionPhase = ChatVoiceRecognitionPhase.Idle,
    val isCanceling: Boolean = false,
    val hasDetectedVoice: Boolean = false,
    val voiceLevel: Float = 0f,
)
