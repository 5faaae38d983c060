/*
 * No-argument callback that refreshes the input state's controller state and returns Unit.
 */
package com.bravador.ai.homev2.input

internal class HomeV2BrowserCapsuleRefreshAction(
    private val input: HomeV2InputState
) : () -> Any? {
    override fun invoke(): Any? {
        input.refreshControllerState()
        return Unit
    }
}
