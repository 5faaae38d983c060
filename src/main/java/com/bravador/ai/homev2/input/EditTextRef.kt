package com.bravador.ai.homev2.input

/**
 * Callback that forwards each edited text to the input state's draft (updateDraftFromInput).
 */
internal class EditTextRef(
    private val input: HomeV2InputState,
) : (String) -> Unit {
    override fun invoke(text: String) {
        input.updateDraftFromInput(text)
    }
}
