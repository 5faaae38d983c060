/*
 * Finishes a press-and-hold voice gesture, and acts only while the runtime is in the Recording
 * phase. A false argument with no pending cancel moves the runtime to recognizing and then stops
 * the recognizer. Any other combination resets the runtime and discards the recording. The stored
 * press offset is cleared on every call, even when no recording was active.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import com.bravador.ai.chat.ChatVoiceRecognitionPhase
import com.bravador.ai.chat.TencentAsrVoiceRecognizer

internal class HandleVoiceHoldEndAction(
    private val chatController: HomeV2ComposerRuntime,
    private val voiceRecognizer: TencentAsrVoiceRecognizer?,
    private val voiceHoldPressOffset: MutableState<Offset>
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
        val current = chatController.recognitionState.value
        if (current.phase == ChatVoiceRecognitionPhase.Recording) {
            if (!value && !current.isCanceling) {
                chatController.startRecognizing()
                voiceRecognizer?.stop()
            } else {
                chatController.reset()
                if (voiceRecognizer != null) {
                    // The session counter is raised before cancelRecording, and only when recording
                    // is discarded, never on a normal stop.
                    voiceRecognizer.sessionCounter += 1L
                    voiceRecognizer.cancelRecording()
                }
            }
        }
        voiceHoldPressOffset.value = Offset.Zero
    }
}
