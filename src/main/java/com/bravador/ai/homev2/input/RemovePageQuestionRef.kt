package com.bravador.ai.homev2.input

internal class RemovePageQuestionRef(
    private val input: HomeV2InputState,
) : () -> Unit {
    override fun invoke() {
        // Clears only the page question (its page context and target); the copy keeps every other field.
        input.updateState { it.copy(webPageContext = null, pageQuestionTarget = null) }
    }
}
