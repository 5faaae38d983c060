/*
 * Writes input events into two shared states, with kind choosing how. Kind 0 stores text and
 * clears the result, kind 1 sets the input to false and stores the linked product, and other kinds
 * store capped text with the result set to false.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.MutableState

/** Input callbacks of the shopping screens; [kind] selects how the two states are updated. */
class ShoppingInputCallback(
    val kind: Int,
    val inputState: MutableState<Any?>,
    val resultState: MutableState<Any?>,
) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            0 -> {
                val text = value as String
                inputState.value = text
                resultState.value = null
            }
            1 -> {
                val link = value as JdLinkedProduct
                inputState.value = false
                resultState.value = link
            }
            else -> {
                val text = value as String
                // Text longer than 20,000 characters keeps only its first 20,000; shorter text
                // passes unchanged.
                inputState.value = text.take(20_000)
                resultState.value = false
            }
        }
    }
}
