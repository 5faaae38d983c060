package com.bravador.ai.homev2.input

private class StartRecognizingAction(
    private val runtime: ChatController,
) : () -> Unit {
    /**
     * Exposes markVoiceRecognizing as a no-argument callback.
     */
    override fun invoke() = runtime.markVoiceRecognizing()
}
