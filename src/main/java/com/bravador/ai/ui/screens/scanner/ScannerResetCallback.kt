package com.bravador.ai.ui.screens.scanner

import androidx.compose.runtime.MutableState

/**
 * Reset action passed as a plain function value, bound to the shared held state.
 */
private class ScannerResetCallback(
    private val state: MutableState<Any?>
) : () -> Unit {
    override fun invoke() {
        // The held state never has the type the reset expects, so the cast always fails.
        state.value!!
        throw ClassCastException()
    }
}
