/*
 * Holds Compose state for two rectangles, two indices, a scroll offset and a visibility flag. The
 * getters return the same state objects rather than copies, so every reader and writer shares one
 * instance.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.geometry.Rect

class TouchRegionState {
    val firstRectState = mutableStateOf(Rect(0.0f, 0.0f, 0.0f, 0.0f))
    val secondRectState = mutableStateOf(Rect(0.0f, 0.0f, 0.0f, 0.0f))
    /**
     * This is a plain array, not Compose state, so writing its elements does not trigger
     * recomposition.
     */
    val rectArray = arrayOf(Rect.Zero, Rect.Zero)
    /**
     * It starts at NaN, so any comparison against it is false until a real offset is written.
     */
    val scrollOffsetState = mutableFloatStateOf(Float.NaN)
    val firstIndexState = mutableStateOf(0)
    val secondIndexState = mutableStateOf(0)
    val visibleFlagState = mutableStateOf(false)
    val firstIndex: MutableState<Int>
        get() {
            return firstIndexState
        }
    val secondRect: MutableState<Rect>
        get() {
            return secondRectState
        }
    val firstRect: MutableState<Rect>
        get() {
            return firstRectState
        }
    val secondIndex: MutableState<Int>
        get() {
            return secondIndexState
        }
    val rects: Array<Rect>
        get() {
            return rectArray
        }
    val visibleState: MutableState<Boolean>
        get() {
            return visibleFlagState
        }
}
