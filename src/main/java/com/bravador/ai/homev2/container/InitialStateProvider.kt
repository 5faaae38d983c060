/*
 * Builds a new initial value for each integer kind: false for 0, a mutable boolean state for 1 to
 * 3, an int state for 4, a zeroed AnimatedOffsetState for 5, otherwise Unit.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.home.AnimatedOffsetState

class InitialStateProvider(val kind: Int) : () -> Any? {
    override fun invoke(): Any? = when (kind) {
        // Default value of a composition local
        0 -> false
        1 -> mutableStateOf(false)
        2 -> mutableStateOf(false)
        3 -> mutableStateOf(false)
        4 -> mutableStateOf(0)
        5 -> AnimatedOffsetState(0, 0, null)
        else -> Unit
    }
}
