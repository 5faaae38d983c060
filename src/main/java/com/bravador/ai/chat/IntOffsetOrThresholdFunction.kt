/*
 * Serves two uses chosen by kind: kind 0 ignores the Density and returns IntOffset(0, value),
 * while any other kind tests whether a ChatCodeHighlightRange starts before value.
 */
package com.bravador.ai.chat

import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.IntOffset

class IntOffsetOrThresholdFunction(
    private val value: Int,
    private val kind: Int,
) : Function1<Any, Any> {
    override fun invoke(p1: Any): Any = when (kind) {
        0 -> {
            p1 as Density
            IntOffset(0, value)
        }
        else -> (p1 as ChatCodeHighlightRange).start < value
    }
}
