/*
 * On dispose, does nothing if the recognizer is null. Otherwise it increments the session counter,
 * cancels recording and then cancels the recognizer's scope.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult
import kotlinx.coroutines.cancel

internal class VoiceRecognizerDisposable(
    private val voiceRecognizer: TencentAsrVoiceRecognizer?,
) : DisposableEffectResult {
    override fun dispose() {
        voiceRecognizer?.apply {
            sessionCounter += 1L
            cancelRecording()
            scope.cancel()
        }
    }
}
