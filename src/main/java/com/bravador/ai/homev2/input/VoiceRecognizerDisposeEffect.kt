/*
 * When the effect leaves composition, dispose stops the recognizer's recording and cancels its
 * scope; with a null recognizer it does nothing.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.chat.TencentAsrVoiceRecognizer
import kotlinx.coroutines.cancel

internal class VoiceRecognizerDisposeEffect(
    private val voiceRecognizer: TencentAsrVoiceRecognizer?,
) : DisposableEffectResult {
    override fun dispose() {
        voiceRecognizer?.apply {
            sessionCounter += 1L
            cancelRecording()
            // After this, any coroutine launched in the cancelled scope is cancelled right away.
            scope.cancel()
        }
    }
}
