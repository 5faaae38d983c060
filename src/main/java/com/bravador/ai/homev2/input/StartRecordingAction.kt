package com.bravador.ai.homev2.input

private class StartRecordingAction(
    private val runtime: HomeV2ComposerRuntime,
) : () -> Unit {
    /**
     * Exposes the runtime's startRecording as a no-argument callback.
     */
    override fun invoke() = runtime.startRecording()
}
