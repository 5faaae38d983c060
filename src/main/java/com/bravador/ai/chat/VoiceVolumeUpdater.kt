/*
 * Builds a callback that turns a raw volume percent into a voice level from 0 to 1. It writes that
 * level into chatController's UI state, but only while recording.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.flow.update

internal fun VoiceVolumeUpdater(chatController: ChatController): (Int) -> Unit = { volumePercent ->
    val safeVolume = volumePercent.coerceIn(0, 30)
    val normalizedLevel = (safeVolume / 30f).coerceIn(0f, 1f)
    val hasDetectedVoice = normalizedLevel > 0f
    chatController.uiState.update { current ->
        // Only emit while recording, and only when the level changed noticeably or fell to silence.
        if (current.voice.phase != ChatVoiceRecognitionPhase.Recording) {
            current
        } else if (
            current.voice.hasDetectedVoice == hasDetectedVoice &&
            kotlin.math.abs(current.voice.voiceLevel - normalizedLevel) <= 0.03f &&
            !(normalizedLevel == 0f && current.voice.voiceLevel != 0f)
        ) {
            current
        } else {
            current.copy(
                voice = current.voice.copy(hasDetectedVoice = hasDetectedVoice, voiceLevel = normalizedLevel)
            )
        }
    }
}
