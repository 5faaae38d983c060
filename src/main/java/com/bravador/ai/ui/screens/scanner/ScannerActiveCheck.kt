package com.bravador.ai.ui.screens.scanner

import androidx.compose.runtime.MutableState

/**
 * Does nothing while active; only an inactive scanner reads the held state.
 */
private fun ensureActive(active: Boolean, state: MutableState<Any?>) {
    if(!active) {
        // The held state never has the type the reset expects, so the cast always fails.
        state.value!!
        throw ClassCastException()
    }
}
