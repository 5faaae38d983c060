/*
 * Shows reply sources in a bottom sheet over a dimming scrim, and the user can drag the sheet down
 * to dismiss it. The live drag goes into dragOffsetPx, the Animatable dragOffset carries the
 * settle-back animation, and sheetAlpha both fades the scrim and slides the sheet up from below.
 * Taps report through onSourceSelected, and a long enough drag calls the dismiss callback. Callers
 * own these states and the scope the animations run in.
 */
package com.bravador.ai.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.offset
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.IntOffset
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.math.roundToInt

// A null source closes the sheet.
@Composable
internal fun ChatReplySourceSheet(
    sources: List<ChatReferenceMetadata>,
    dragOffset: Animatable<Float, AnimationVector1D>,
    dragOffsetPx: MutableFloatState,
    dragging: MutableState<Boolean>,
    dragScope: CoroutineScope,
    sheetAlpha: Animatable<Float, AnimationVector1D>,
    currentOnDismiss: State<() -> Unit>,
    onSourceSelected: (ChatReferenceMetadata?) -> Unit,
) {
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The sheet takes 60 percent of the available height; for 1000 dp that is 600 dp.
        val targetHeight = maxHeight * 0.6f
        val sheetHeight = targetHeight
        val currentSheetHeight = sheetHeight
        // Full-size scrim behind the sheet whose opacity scales with sheetAlpha, up to 0.32 at
        // full alpha; tapping it, with no ripple, reports a null source.
        Box(
            modifier =
                Modifier
                    .matchParentSize()
                    .background(Color.Black.copy(alpha = sheetAlpha.value * 0.32f))
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClickLabel = "关闭",
                        onClick = { onSourceSelected(null) },
                    ),
        )
        ChatReplySourceSheetContent(
            sources = sources,
            onOpenSource = { source -> onSourceSelected(source) },
            onClose = { onSourceSelected(null) },
            modifier =
                Modifier
                    .height(currentSheetHeight)
                    .offset {
                        // The vertical offset in pixels is the settle offset plus the live drag
                        // plus the hidden share of the sheet height. Example: with a 600 px sheet,
                        // sheetAlpha at 0.5 and no drag, the sheet sits 300 px down; at alpha 1 it
                        // rests at 0.
                        IntOffset(0, (dragOffset.value + (1f - sheetAlpha.value) * currentSheetHeight.roundToPx() + dragOffsetPx.floatValue).roundToInt())
                    },
            handleModifier =
                Modifier
                    .pointerInput(Unit) {
                        // Only the handle reacts to drags. Starting a drag snaps dragOffset to 0,
                        // which stops a running settle animation. Drag deltas add up in
                        // dragOffsetPx and are floored at 0, so the sheet cannot be pulled above
                        // its resting position.
                        detectVerticalDragGestures(
                            onDragStart = {
                                dragging.value = true
                                dragScope.launch { dragOffset.snapTo(0f) }
                            },
                            onVerticalDrag = { _, dragAmount ->
                                dragOffsetPx.floatValue = (dragOffsetPx.floatValue + dragAmount).coerceAtLeast(0f)
                            },
                            onDragEnd = {
                                dragging.value = false
                                val shouldDismiss = dragOffsetPx.floatValue + dragOffset.value > size.height * 0.22f
                                if (shouldDismiss) {
                                    // The threshold is 22 percent of the height of the element
                                    // that carries this gesture, so a 100 px handle needs more
                                    // than 22 px of combined offset. The callback is read from
                                    // State at call time, so the latest one runs.
                                    currentOnDismiss.value()
                                } else {
                                    // Below the threshold, the drag distance moves into dragOffset,
                                    // which then animates to 0 over 200 ms.
                                    dragScope.launch {
                                        // Snapping before zeroing dragOffsetPx keeps the sum
                                        // unchanged, so the sheet does not jump when the animation
                                        // takes over.
                                        dragOffset.snapTo(dragOffset.value + dragOffsetPx.floatValue)
                                        dragOffsetPx.floatValue = 0f
                                        dragOffset.animateTo(0f, animationSpec = tween(200, easing = FastOutSlowInEasing))
                                    }
                                }
                            },
                            onDragCancel = {
                                dragging.value = false
                                dragScope.launch {
                                    // A cancelled drag never dismisses; it settles back the same
                                    // way as a short drag.
                                    dragOffset.snapTo(dragOffset.value + dragOffsetPx.floatValue)
                                    dragOffsetPx.floatValue = 0f
                                    dragOffset.animateTo(0f, animationSpec = tween(200, easing = FastOutSlowInEasing))
                                }
                            },
                        )
                    },
            contentModifier = Modifier.navigationBarsPadding(),
            isCompact = false,
        )
    }
}
