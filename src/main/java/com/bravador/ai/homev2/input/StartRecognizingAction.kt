package com.bravador.ai.homev2.input

private class StartRecognizingAction(
    private val runtime: HomeV2ComposerRuntime,
) : () -> Unit {
    /**
     * Exposes the runtime's startRecognizing as a no-argument callback.
     */
    override fun invoke() = runtime.startRecognizing()
}
