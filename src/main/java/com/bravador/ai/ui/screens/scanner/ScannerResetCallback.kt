/*
 * Callback that clears the shared held state to null each time it is invoked.
 */
package com.bravador.ai.ui.screens.scanner

import androidx.compose.runtime.MutableState

internal class ScannerResetCallback(
    private val state: MutableState<Any?>
) : () -> Unit {
    override fun invoke() {
        // Drops the held result.
        state.value = null
    }
}
