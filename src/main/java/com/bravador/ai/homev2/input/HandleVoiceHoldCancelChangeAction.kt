package com.bravador.ai.homev2.input

import kotlinx.coroutines.flow.update

internal class HandleVoiceHoldCancelChangeAction(
    private val chatController: HomeV2ComposerRuntime
) : (Boolean) -> Unit {
    /**
     * Changes only isCanceling, which the end handler reads to choose between recognizing and
     * cancelling.
     */
    override fun invoke(value: Boolean) {
        chatController.recognitionState.update { it.copy(isCanceling = value) }
    }
}
