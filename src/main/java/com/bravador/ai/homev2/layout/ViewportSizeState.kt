/*
 * Holds Compose state for a viewport's size, starting at zero, and its visibility, starting false.
 */
package com.bravador.ai.homev2.layout

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.IntSize

internal class ViewportSizeState {
    val sizeState = mutableStateOf(IntSize.Zero)
    val isVisibleState = mutableStateOf(false)

    val size: IntSize get() = sizeState.value
}
