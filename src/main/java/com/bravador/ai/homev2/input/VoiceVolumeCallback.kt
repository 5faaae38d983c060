package com.bravador.ai.homev2.input

import kotlinx.coroutines.flow.update

private class VoiceVolumeCallback(
    private val runtime: HomeV2ComposerRuntime,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        runtime.recognitionState.update {
            // Volume from the recognizer is mapped from 0..30 onto 0..1.
            val level = if (value <= 0) 0f else (value.coerceIn(0, 30) / 30f).coerceIn(0f, 1f)
            // For example, 15 gives 0.5 and 45 clamps to 1.
            it.copy(hasDetectedVoice = level > 0f, voiceLevel = level)
        }
    }
}
