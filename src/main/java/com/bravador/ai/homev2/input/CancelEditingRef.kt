/*
 * No-argument callback that forwards each call to the input state's cancelEditing.
 */
package com.bravador.ai.homev2.input

internal class CancelEditingRef(
    private val input: HomeV2InputState,
) : () -> Unit {
    override fun invoke() {
        input.cancelEditing()
    }
}
