/*
 * Suspends while the input's gate runs with its state syncer.
 */
package com.bravador.ai.homev2.input

private suspend fun runHomeV2BrowserCollapseSurface(
    input: HomeV2InputState,
) {
    input.gate.run(input.stateSyncer)
}
