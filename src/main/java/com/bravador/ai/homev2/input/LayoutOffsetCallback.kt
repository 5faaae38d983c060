/*
 * Sends offset plus the measured height to onOffsetChanged, only when emitOffset is true and the
 * height is positive; e.g. offset 12 and height 30 emits 42.
 */
package com.bravador.ai.homev2.input

import androidx.compose.ui.layout.LayoutCoordinates

public class LayoutOffsetCallback(
    val offset: Int,
    val emitOffset: Boolean,
    val onOffsetChanged: Function1<Int, Unit>,
) : Function1<LayoutCoordinates, Unit> {
    public override fun invoke(layoutCoordinates: LayoutCoordinates) {
        val height: Int = layoutCoordinates.size.height
        val total: Int = offset + height
        if (emitOffset && height > 0) {
            onOffsetChanged.invoke(total)
        }
    }
}
