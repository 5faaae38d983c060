/*
 * Named helper that refreshes the input state's controller state once when called.
 */
package com.bravador.ai.homev2.input

internal fun refreshControllerOnLaunch(input: HomeV2InputState) {
    input.refreshControllerState()
}
