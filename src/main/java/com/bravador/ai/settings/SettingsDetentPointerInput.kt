/*
 * Installs the stepped slider's pointer handling: when enabled, it converts the thumb diameter to
 * pixels once and then runs detentDragGesture for each gesture in turn, passing every setting and
 * State-held callback through unchanged.
 */
package com.bravador.ai.settings

import android.view.View
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

internal suspend fun PointerInputScope.detentPointerInput(
    enabled: Boolean,
    density: Density,
    thumbDiameter: Dp,
    upperBound: Int,
    continuousDrag: Boolean,
    tapToSeek: Boolean,
    view: View,
    releaseDistance: Float,
    captureDistance: Float,
    currentOnDragStateChange: State<(Boolean) -> Unit>,
    currentValue: State<Float>,
    currentOnValueChange: State<(Float) -> Unit>,
    currentOnValueChangeFinished: State<(Int) -> Unit>,
) {
    // When disabled, the block returns at once and no pointer events are handled.
    if (!enabled) return
    val thumbDiameterPx = with(density) { thumbDiameter.toPx() }
    // awaitEachGesture waits for all pointers to lift before the next gesture starts, so each drag
    // begins with a fresh down event.
    awaitEachGesture {
        detentDragGesture(
            thumbDiameterPx,
            upperBound,
            continuousDrag,
            tapToSeek,
            view,
            releaseDistance,
            captureDistance,
            currentOnDragStateChange,
            currentValue,
            currentOnValueChange,
            currentOnValueChangeFinished,
        )
    }
}
