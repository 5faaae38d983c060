/*
 * Relays each input phase to onInputPhaseChanged while collecting.
 */
package com.bravador.ai.homev2.controller

private suspend fun HomeV2Controller.observePhase() {
    input.inputPhase.collect { current ->
        onInputPhaseChanged(current)
    }
}
