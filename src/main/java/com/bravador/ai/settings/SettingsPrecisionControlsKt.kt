/*
 * Provides two Compose settings controls and a pure helper for the slider's pointer math. The
 * switch is a tap target that reports the flipped checked flag through a callback and draws a
 * thumb aligned to one end of a rounded track. The slider draws a track, one tick per detent and a
 * bordered thumb. It turns each drag gesture into values by calling detentValueForPointer with the
 * touch-down position and the value captured at that moment. Neither control stores a value: the
 * caller owns it and must pass back what the callbacks report, or the thumb stays where it is.
 */
package com.bravador.ai.settings

import android.view.HapticFeedbackConstants
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.semantics.ProgressBarRangeInfo
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.disabled
import androidx.compose.ui.semantics.progressBarRangeInfo
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.setProgress
import androidx.compose.ui.semantics.stateDescription
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import com.bravador.ai.backgroundLuminance
import com.bravador.ai.themedColor
import kotlin.math.abs
import kotlin.math.roundToInt

/**
 * The outer box is at least 48 dp tall even when a smaller touchTargetHeight is passed, while the
 * visible track keeps the given height. A tap anywhere in that box reports the negation of
 * checked.
 */
@Composable
fun SettingsBinarySwitch(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    description: String,
    modifier: Modifier = Modifier,
    width: Dp = 54.dp,
    height: Dp = 32.dp,
    thumbSize: Dp = 26.dp,
    touchTargetHeight: Dp = 48.dp
) {
    val interactionSource = remember { MutableInteractionSource() }
    // Inset of the thumb from the track end, negated when checked because the thumb is then
    // aligned to the end edge. With the defaults, a 26 dp thumb on a 32 dp track leaves 3 dp above
    // and below, matching this inset.
    val thumbOffset = 3.dp

    val trackColor = when {
        checked -> themedColor("#111217", "#F7F8F8")
        else -> themedColor("#EFEFF0", "#474747")
    }

    val thumbColor = themedColor("#FFFFFF", "#010102")

    // No ripple is drawn because indication is null; the switch role and the state text reach
    // accessibility through the modifiers below.
    Box(
        modifier = modifier
            .width(width)
            .height(touchTargetHeight.coerceAtLeast(48.dp))
            .semantics {
                contentDescription = description
                stateDescription = if (checked) "\u5df2\u5f00\u542f" else "\u672a\u5f00\u542f"
            }
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                role = Role.Switch,
                onClick = { onCheckedChange(!checked) }
            ),
        contentAlignment = Alignment.Center
    ) {
        Box(
            modifier = Modifier
                .width(width)
                .height(height)
                .clip(RoundedCornerShape(50))
                .background(trackColor),
            contentAlignment = Alignment.TopStart
        ) {
            Box(
                modifier = Modifier
                    .align(
                        if (checked) Alignment.CenterEnd
                        else Alignment.CenterStart
                    )
                    .offset(
                        x = if (checked) -thumbOffset else thumbOffset,
                        y = 0.dp
                    )
                    .size(thumbSize)
                    .clip(CircleShape)
                    .background(thumbColor)
            )
        }
    }
}

/**
 * Values run from 0 to detentCount - 1, and each integer is a detent. A value outside that range
 * is clamped for drawing and semantics but not reported back. onValueChange fires on every pointer
 * event of a drag, onValueChangeFinished fires once with the last reported value, and
 * onDraggingChange brackets the gesture with true and then false.
 */
@Composable
fun SettingsDetentSlider(
    value: Float,
    detentCount: Int,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: (Float) -> Unit,
    onDraggingChange: (Boolean) -> Unit = {},
    description: String?,
    valueDescription: String,
    modifier: Modifier,
    enabled: Boolean = true,
    trackHeight: Dp,
    thumbSize: Dp,
    touchTargetHeight: Dp = 48.dp,
    tickWidth: Dp = 2.dp,
    tickHeight: Dp = 8.dp,
    snapThreshold: Float = 0.1f,
    releaseSnapThreshold: Float = 0.18f,
    trackAlpha: Float = 1.0f,
    thumbDotRadius: Dp = 3.dp,
    thumbBorderWidth: Dp,
    continuous: Boolean = false,
    trackColor: Color? = null,
    adaptToBackground: Boolean = false
) {
    // Nothing is drawn for a zero or negative count. With one detent maxIndex is 0, so the single
    // tick and the thumb sit at the start.
    if (detentCount <= 0) return

    val maxIndex = (detentCount - 1).coerceAtLeast(0)
    // Held in updated state so the long-lived pointer coroutine, which restarts only when its keys
    // change, reads the latest value rather than the one captured when it started.
    val currentValue = rememberUpdatedState(value.coerceIn(0f, maxIndex.toFloat()))

    // The callbacks are not pointerInput keys, so without updated state a new lambda from
    // recomposition would be missed by a running gesture.
    val currentOnValueChange = rememberUpdatedState(onValueChange)
    val currentOnValueChangeFinished = rememberUpdatedState(onValueChangeFinished)
    val currentOnDraggingChange = rememberUpdatedState(onDraggingChange)
    val density = LocalDensity.current
    val view = LocalView.current

    val trackBackground = trackColor ?: themedColor("#F5F6F8", "#303030")
    // Background luminance affects the thumb, tick and border colors only when adaptToBackground
    // is set; a luminance below 0.5 counts as dark.
    val isEffectiveDark = if (adaptToBackground) {
        backgroundLuminance(MaterialTheme) < 0.5f
    } else {
        false
    }
    val thumbColor = themedColor("#111217", if (isEffectiveDark) "#D4D4D4" else "#F7F8F8")
    val thumbDotColor = themedColor("#FFFFFF", "#010102")
    val tickColor = themedColor("#8A90A0", if (adaptToBackground) "#CFCFCF" else "#8D8D8D")

    val thumbBorderColor = if (isEffectiveDark) Color.White else themedColor("#FFFFFF", "#F7F8F8")

    val containerModifier = modifier.height(touchTargetHeight.coerceAtLeast(48.dp))

    BoxWithConstraints(
        modifier = containerModifier
            .semantics {
                if (description != null) contentDescription = description
                stateDescription = valueDescription
                // ProgressBarRangeInfo counts the steps between the two ends, so 5 detents over
                // 0..4 give 3 steps.
                progressBarRangeInfo = ProgressBarRangeInfo(
                    current = currentValue.value,
                    range = 0f..maxIndex.toFloat(),
                    steps = (detentCount - 2).coerceAtLeast(0)
                )
                if (enabled) {
                    // Accessibility adjustments round the requested value to a detent, so 2.6
                    // becomes 3.0. Because there is no drag to end, the result is reported both as
                    // a change and as a finished change.
                    setProgress { target ->
                        val snapped = target.coerceIn(0f, maxIndex.toFloat()).roundToInt().toFloat()
                        currentOnValueChange.value(snapped)
                        currentOnValueChangeFinished.value(snapped)
                        true
                    }
                } else {
                    disabled()
                }
            }
            .pointerInput(enabled, detentCount, thumbSize, snapThreshold, releaseSnapThreshold, continuous) {
                // When disabled, no gesture loop is installed; enabled is a key, so toggling it
                // restarts this block.
                if (!enabled) return@pointerInput
                val thumbSizePx = with(density) { thumbSize.toPx() }
                awaitEachGesture {
                    val down = awaitFirstDown()
                    // The start value stays fixed for the whole gesture, and detentValueForPointer
                    // uses it with the down position to tell whether the press grabbed the thumb.
                    val startValue = currentValue.value
                    val widthPx = size.width.toFloat()
                    var latest = startValue
                    // Remembers the detent last passed, so a haptic tick fires only when the
                    // nearest detent changes, not on every move.
                    var lastDetent = startValue.roundToInt()
                    currentOnDraggingChange.value(true)
                    while (true) {
                        val event = awaitPointerEvent()
                        // If the tracked pointer is missing from an event, the loop ends and the
                        // finish callback still gets latest.
                        val change = event.changes.firstOrNull { it.id == down.id } ?: break
                        val raw = detentValueForPointer(
                            down.position.x,
                            change.position.x,
                            widthPx,
                            thumbSizePx,
                            startValue,
                            maxIndex
                        )
                        val nearest = raw.roundToInt()
                        // Snap to the nearest detent unless free positioning is allowed and the pointer is far enough away.
                        val threshold = if (change.pressed) snapThreshold else releaseSnapThreshold
                        latest = if (continuous && abs(raw - nearest) > threshold) raw else nearest.toFloat()
                        if (nearest != lastDetent) {
                            lastDetent = nearest
                            view.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
                        }
                        currentOnValueChange.value(latest)
                        // Marks the change as handled so other pointer handlers do not also act on
                        // this drag.
                        change.consume()
                        // On release the final value has already been reported above, so breaking
                        // here leaves only the finish and dragging callbacks.
                        if (!change.pressed) break
                    }
                    currentOnValueChangeFinished.value(latest)
                    currentOnDraggingChange.value(false)
                }
            },
    ) {
        // The thumb's left edge moves over maxWidth - thumbSize, so its center spans half a thumb
        // in from each end; ticks add that half to sit under the center.
        val travel = (maxWidth - thumbSize).coerceAtLeast(0.dp)

        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .fillMaxWidth()
                .height(trackHeight)
                .clip(RoundedCornerShape(50))
                .background(trackBackground.copy(alpha = trackAlpha))
        )

        for (index in 0 until detentCount) {
            // With 5 detents, a 200 dp width and a 20 dp thumb, travel is 180 dp and tick 1 is
            // centered at 10 + 0.25 × 180 = 55 dp.
            val tickFraction = if (maxIndex > 0) index.toFloat() / maxIndex else 0f
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .offset(x = thumbSize / 2 + travel * tickFraction - tickWidth / 2)
                    .size(width = tickWidth, height = tickHeight)
                    .clip(RoundedCornerShape(50))
                    .background(tickColor)
            )
        }

        val thumbFraction = if (maxIndex > 0) currentValue.value / maxIndex else 0f
        // The border comes from filling the outer circle with the border color, padding inward by
        // thumbBorderWidth and filling the inner circle with the thumb color.
        Box(
            modifier = Modifier
                .align(Alignment.CenterStart)
                .offset(x = travel * thumbFraction)
                .size(thumbSize)
                .clip(CircleShape)
                .background(thumbBorderColor)
                .padding(thumbBorderWidth)
                .clip(CircleShape)
                .background(thumbColor),
            contentAlignment = Alignment.Center
        ) {
            // The dot's diameter is twice thumbDotRadius, centered in the thumb.
            Box(
                modifier = Modifier
                    .size(thumbDotRadius * 2)
                    .clip(CircleShape)
                    .background(thumbDotColor)
            )
        }
    }
}

/**
 * Maps a pointer x to a fractional detent value, using the same travel the slider draws with. It
 * returns currentValue unchanged when the thumb fills the width or there is only one detent, and
 * otherwise clamps the result to 0..maxIndex.
 */
fun detentValueForPointer(
    downX: Float,
    pointerX: Float,
    widthPx: Float,
    thumbSizePx: Float,
    currentValue: Float,
    maxIndex: Int
): Float {
    val travel = widthPx - thumbSizePx
    if (travel <= 0f || maxIndex <= 0) return currentValue
    val halfThumb = thumbSizePx / 2.0f
    val steps = maxIndex.toFloat()
    // Keep the grab offset only when the press started on the thumb.
    val grabOffset = (downX - (currentValue / steps * travel + halfThumb)).takeIf { abs(it) <= halfThumb }
    // With width 200, thumb 20, maxIndex 4 and value 1, the thumb center is at 55. A press at 60
    // keeps an offset of 5, so moving to 105 gives (105 - 10 - 5) / 180 × 4 = 2.0. A press at 150
    // misses the thumb, so the value jumps to (150 - 10) / 180 × 4 ≈ 3.11.
    return ((pointerX - halfThumb - (grabOffset ?: 0f)) / travel * steps).coerceIn(0f, steps)
}
