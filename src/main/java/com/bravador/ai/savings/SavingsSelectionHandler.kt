/*
 * Handles a selection chosen by variant. Variant 0 stores the chosen string in the shared state,
 * while other variants set the state to false. In both cases the value is then passed on to the
 * callback.
 */
package com.bravador.ai.savings

import androidx.compose.runtime.MutableState

private class SavingsSelectionHandler(
    private val variant: Int,
    private val state: MutableState<Any?>,
    private val callback: (Any) -> Unit,
) : (Any) -> Unit {
    override fun invoke(p1: Any) {
        when (variant) {
            0 -> (p1 as String).also {
                // The state is written before the callback runs, so the callback already sees the
                // new value.
                state.value = it
                callback(it)
            }
            else -> (p1 as SavingsPriceProtectionPlatform).also {
                state.value = false
                callback(it)
            }
        }
    }
}
