/*
 * Runs one gesture on a stepped slider: it maps horizontal pointer movement to a value between 0
 * and upperBound and reports each change through the State-held callbacks. In continuous mode the
 * value comes from detentValueForPointer on every move. Otherwise the thumb latches onto whole
 * steps, and a press without movement can seek to where it was tapped. When the pointer is lifted,
 * the value is rounded to a step and both value callbacks fire.
 */
package com.bravador.ai.settings

import android.view.HapticFeedbackConstants
import android.view.View
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import kotlin.math.abs
import kotlin.math.roundToInt

internal suspend fun AwaitPointerEventScope.detentDragGesture(
    thumbDiameterPx: Float,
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
    // Detent drag: the drag delta is added to the current value, the thumb latches onto
    // a step within captureDistance and lets go of it beyond releaseDistance, each newly
    // reached step gives one haptic tick, and the drag state is reported.
    val down = awaitFirstDown(requireUnconsumed = false)
    // Consuming the down event keeps other handlers from also treating the press as their own
    // gesture.
    down.consume()
    currentOnDragStateChange.value(true)
    val startX = down.position.x
    val startValue = currentValue.value
    // The thumb's centre can only travel the width minus one thumb diameter; a thumb wider than
    // the view gives 0, which disables delta mapping and tap seeking.
    val trackWidth = (size.width.toFloat() - thumbDiameterPx).coerceAtLeast(0f)
    // This starts at the step the thumb was on, so the first tick fires only when the drag reaches
    // a different step.
    var lastHaptic: Int? = startValue.roundToInt().coerceIn(0, upperBound)
    try {
        var locked: Int? = lastHaptic
        // This stays true until the pointer moves beyond the touch slop; only a press that stays
        // true can tap-to-seek on release.
        var valid = true
        var dragValue = startValue

        // The pixel delta is scaled to value units; for example, width 300 and thumb 40 give a
        // track of 260, so with upperBound 4 a delta of 65 adds 1 to startValue.
        fun deltaToValue(delta: Float): Float =
            if (trackWidth > 0f && upperBound > 0) {
                delta / trackWidth * upperBound + startValue
            } else {
                startValue
            }

        if (continuousDrag) {
            val initial =
                detentValueForPointer(
                    startX,
                    down.position.x,
                    size.width.toFloat(),
                    thumbDiameterPx,
                    startValue,
                    upperBound,
                )
            currentOnValueChange.value(initial)
        }
        while (true) {
            val event = awaitPointerEvent()
            val change =
                event.changes.firstOrNull { it.id == down.id }
                    // The pointer is gone: end the gesture so the drag state is reset.
                    ?: break
            if (change.pressed) {
                if (continuousDrag) {
                    val continuous =
                        detentValueForPointer(
                            startX,
                            change.position.x,
                            size.width.toFloat(),
                            thumbDiameterPx,
                            startValue,
                            upperBound,
                        )
                    // A tick fires each time the rounded, clamped step changes, while the
                    // unrounded value is still reported.
                    val index = continuous.roundToInt().coerceIn(0, upperBound)
                    if (lastHaptic == null || lastHaptic != index) {
                        view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                        lastHaptic = index
                    }
                    currentOnValueChange.value(continuous)
                    change.consume()
                } else {
                    // Moving beyond the touch slop rules out a tap.
                    if (abs(change.position.x - startX) > viewConfiguration.touchSlop) valid = false
                    val raw = deltaToValue(change.position.x - startX).coerceIn(0f, upperBound.toFloat())
                    val lock = locked
                    if (lock != null) {
                        // With a releaseDistance of 0.3 and the thumb latched on step 2, a raw
                        // value of 2.25 still reports 2, but a raw value of 2.4 releases the
                        // latch.
                        if (abs(raw - lock) <= releaseDistance) {
                            dragValue = lock.toFloat()
                        } else {
                            // Moved too far from the latched step: let go of it.
                            locked = null
                            // Clearing this means that latching again, even onto the same step,
                            // gives a fresh tick.
                            lastHaptic = null
                            dragValue = raw
                        }
                    } else {
                        val nearest = raw.roundToInt().coerceIn(0, upperBound)
                        // With a captureDistance of 0.15, a raw value of 2.9 is within 0.1 of step
                        // 3, so the thumb latches there and reports 3.
                        if (abs(raw - nearest) <= captureDistance) {
                            locked = nearest
                            if (lastHaptic == null || lastHaptic != nearest) {
                                view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                                lastHaptic = nearest
                            }
                            dragValue = nearest.toFloat()
                        } else {
                            dragValue = raw
                        }
                    }
                    currentOnValueChange.value(dragValue)
                    change.consume()
                }
            } else {
                val target: Float =
                    if (continuousDrag) {
                        detentValueForPointer(
                            startX,
                            change.position.x,
                            size.width.toFloat(),
                            thumbDiameterPx,
                            startValue,
                            upperBound,
                        )
                    } else {
                        // A tap puts the thumb's centre at the press point; for example, startX
                        // 150 with a thumb of 40 and a track of 260 gives 130 / 260 * 4 = 2 when
                        // upperBound is 4.
                        if (tapToSeek && valid && trackWidth > 0f) {
                            (startX - thumbDiameterPx / 2f) / trackWidth * upperBound
                        } else {
                            dragValue
                        }
                    }
                val index = target.roundToInt().coerceIn(0, upperBound)
                // A tick fires only if the final step differs from the last one ticked, so
                // releasing on the already-ticked step gives no extra tick.
                if (lastHaptic == null || lastHaptic != index) {
                    view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                }
                currentOnValueChange.value(index.toFloat())
                // The finished callback receives the whole step after the value callback has
                // received the same step as a float.
                currentOnValueChangeFinished.value(index)
                break
            }
        }
    } finally {
        // This runs on a normal release, when the pointer disappears and when the coroutine is
        // cancelled, so the drag state never stays true.
        currentOnDragStateChange.value(false)
    }
}
