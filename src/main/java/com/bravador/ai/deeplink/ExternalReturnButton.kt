package com.bravador.ai.deeplink

import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State

/**
 * Maps the stored fraction into the allowed range. With min 100, max 500 and fraction 0.25, the
 * center is 100 + 400 × 0.25 = 200.
 */
internal fun animateCenterY(
    state: ExternalReturnButtonState,
    minimumCenterY: Float,
    maximumCenterY: Float,
    centerY: MutableFloatState,
) {
    // An empty or inverted range pins the center to the minimum.
    centerY.floatValue = if (maximumCenterY <= minimumCenterY) {
        minimumCenterY
    } else {
        state.positionFraction.coerceIn(
            0f,
            1f,
        ).let { minimumCenterY + (maximumCenterY - minimumCenterY) * it }
    }
}

// Reports the current center as a fraction of the allowed range once dragging stops.
internal fun reportPositionFraction(
    currentOnPositionChange: State<(Float) -> Unit>,
    minimumCenterY: Float,
    maximumCenterY: Float,
    centerY: MutableFloatState,
) {
    val onPositionChange = currentOnPositionChange.value
    val currentCenterY = centerY.floatValue
    // A degenerate range reports 0 to avoid dividing by zero or a negative span. With center 300
    // in 100..500, the fraction is 200 / 400 = 0.5.
    val fraction = if (maximumCenterY <= minimumCenterY) {
        0f
    } else {
        ((currentCenterY - minimumCenterY) / (maximumCenterY - minimumCenterY)).coerceIn(0f, 1f)
    }
    onPositionChange(fraction)
}
