/*
 * Adapts one MutableState into an (Any?) -> Any? callback whose kind chooses how the argument is
 * written: direct assignment, a typed update extension, or a conditional increment.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.MutableState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.unit.IntSize
import com.bravador.ai.chat.ChatAsyncContentHeightChangeAction
import com.bravador.ai.incrementState

class StateSetter(private val state: MutableState<Any?>, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        // Each branch casts p1 to the type it expects, so a mismatched or null argument throws
        // instead of being ignored.
        return when (kind) {
            0 -> {
                state.value = p1 as LayoutCoordinates
            }
            1 -> state.updateCoordinates(p1 as LayoutCoordinates)
            2 -> state.updateHeight(p1 as Float)
            3 -> state.updateText(p1 as String)
            4 -> state.updateSize(p1 as IntSize)
            5 -> state.updateFlag(p1 as Boolean)
            6 -> state.updateTitle(p1 as String)
            7 -> state.updateVisible(p1 as Boolean)
            8 -> state.updateCount(p1 as Int)
            9 -> state.updateLabel(p1 as String)
            10 -> {
                // Kind 10 increments the stored number by one only for Apply; other actions leave
                // the state unchanged, and the branch returns Unit.
                if (p1 as ChatAsyncContentHeightChangeAction == ChatAsyncContentHeightChangeAction.Apply) {
                    incrementState(state.value as Number, 1, state)
                }
                Unit
            }
            else -> {
                // Kinds outside 0 to 10 behave like kind 0 and store the LayoutCoordinates
                // directly.
                state.value = p1 as LayoutCoordinates
            }
        }
    }
}
