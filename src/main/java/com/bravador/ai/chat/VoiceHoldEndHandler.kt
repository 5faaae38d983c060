/*
 * Ends a press-and-hold voice input. While recording, it either cancels the recording or moves on
 * to recognition. In every phase it resets the stored press offset.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset

internal class VoiceHoldEndHandler(
    private val voiceRecognizer: TencentAsrVoiceRecognizer?,
    private val chatController: ChatController,
    private val chatState: State<ChatUiState>,
    private val voiceHoldPressOffset: MutableState<Offset>
) : (Boolean) -> Unit {
    override fun invoke(released: Boolean) {
        when (chatState.value.voice.phase) {
            ChatVoiceRecognitionPhase.Recording -> {
                // A true argument or a canceling voice state discards the recording; otherwise the
                // audio goes on to recognition.
                if (released || chatState.value.voice.isCanceling) {
                    if (voiceRecognizer != null) {
                        // The counter is incremented before cancelRecording. Both steps run only
                        // when a recognizer exists, while the controller is cancelled in either
                        // case.
                        voiceRecognizer.sessionCounter += 1L
                        voiceRecognizer.cancelRecording()
                    }
                    chatController.cancelVoiceInput()
                } else {
                    // The state moves to recognizing before stop is called on the recognizer.
                    chatController.markVoiceRecognizing()
                    voiceRecognizer?.stop()
                }
            }

            ChatVoiceRecognitionPhase.Idle,
            ChatVoiceRecognitionPhase.Recognizing,
            ChatVoiceRecognitionPhase.Submitting -> Unit
        }
        voiceHoldPressOffset.value = Offset.Zero
    }
}
