package com.bravador.ai.homev2.input

private class StartRecordingAction(
    private val runtime: ChatController,
) : () -> Unit {
    /**
     * Exposes startVoiceRecognition as a no-argument callback.
     */
    override fun invoke() = runtime.startVoiceRecognition()
}
