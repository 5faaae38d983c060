package com.bravador.ai.chat

import kotlinx.coroutines.flow.update

internal class HandleVoiceHoldCancelChangeAction(
    private val chatController: ChatController
) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // isCanceling changes only while Recording. In any other phase the state is returned
        // unchanged, so a late drag cannot mark a finished session.
        chatController.uiState.update { state ->
            if (state.voice.phase == ChatVoiceRecognitionPhase.Recording) {
                state.copy(voice = state.voice.copy(isCanceling = p1))
            } else {
                state
            }
        }
    }
}
