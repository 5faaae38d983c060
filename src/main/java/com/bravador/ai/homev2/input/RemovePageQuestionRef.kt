package com.bravador.ai.homev2.input

internal class RemovePageQuestionRef(
    private val input: HomeV2InputState,
) : () -> Unit {
    override fun invoke() {
        // Clears only pageQuestion; the copy keeps every other field.
        input.update { it.copy(pageQuestion = null) }
    }
}
