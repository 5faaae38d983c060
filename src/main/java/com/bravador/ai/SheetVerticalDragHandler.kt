/*
 * Turns vertical drags on a sheet into expand, collapse, dismiss or spring-back outcomes. While
 * dragging, upward movement on a collapsed web page sheet accumulates in expandDragOffsetPx and
 * all other movement in dismissDragOffsetPx. On release, both offsets are converted to dp and the
 * first matching branch wins.
 */
package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.Density
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * imeBottomPx is fixed when the handler is built, so the collapse check sees the keyboard inset as
 * it was then.
 */
class SheetVerticalDragHandler(
    private val density: Density,
    private val isWebPageSheet: Boolean,
    private val imeBottomPx: Int,
    private val coroutineScope: CoroutineScope,
    private val dismissDragOffsetPx: MutableFloatState,
    private val expandDragOffsetPx: MutableFloatState,
    private val isExpanded: MutableState<Boolean>,
    private val isDismissing: MutableState<Boolean>,
    private val presentationProgress: Animatable<Float, AnimationVector1D>,
    private val onDismiss: () -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
            detectVerticalDragGestures(
                onDragEnd = {
                    // Thresholds in dp: 48 upwards expands the sheet, 88 downwards collapses or dismisses it
                    val dismissDrag = with(density) { dismissDragOffsetPx.floatValue.toDp() }.value
                    val expandDrag = -with(density) { expandDragOffsetPx.floatValue.toDp() }.value
                    when {
                        // Checked first, so enough upward travel expands a collapsed web page
                        // sheet even if it also gathered dismiss offset; at density 2.5, rising
                        // 150 px gives 60 dp.
                        isWebPageSheet && !isExpanded.value && expandDrag >= 48 -> {
                            isExpanded.value = true
                            expandDragOffsetPx.floatValue = 0f
                            dismissDragOffsetPx.floatValue = 0f
                        }
                        // An expanded web page sheet pulled down 88 dp collapses rather than
                        // dismissing, but only with no keyboard inset; otherwise it falls through
                        // to spring back.
                        isWebPageSheet && isExpanded.value && imeBottomPx <= 0 && dismissDrag >= 88 -> {
                            isExpanded.value = false
                            dismissDragOffsetPx.floatValue = 0f
                        }
                        (!isWebPageSheet || !isExpanded.value) && dismissDrag >= 88f -> AppDispatchers.requestDismiss(isWebPageSheet, coroutineScope, isDismissing, presentationProgress, onDismiss)
                        else -> {
                            // Below every threshold, the expand offset snaps to zero while the
                            // dismiss offset springs back from its release position.
                            expandDragOffsetPx.floatValue = 0f
                            val restoredOffset = dismissDragOffsetPx.floatValue
                            coroutineScope.launch {
                                settleDismissOffset(restoredOffset, dismissDragOffsetPx)
                            }
                        }
                    }
                },
                onDragCancel = {
                    expandDragOffsetPx.floatValue = 0f
                    val restoredOffset = dismissDragOffsetPx.floatValue
                    coroutineScope.launch {
                        // Cancellation skips all threshold checks: the expand offset resets at
                        // once and the dismiss offset springs back.
                        settleExpandOffset(restoredOffset, dismissDragOffsetPx)
                    }
                },
                onVerticalDrag = { change, dragAmount ->
                    if (isWebPageSheet && !isExpanded.value && dragAmount < 0f) {
                        change.consume()
                        expandDragOffsetPx.floatValue += dragAmount
                    } else {
                        // Clamped at zero so the sheet never rises above its rest position; an
                        // offset of 10 plus a drag of -25 gives 0.
                        val nextOffset = (dismissDragOffsetPx.floatValue + dragAmount).coerceAtLeast(0f)
                        // Events are consumed only when the offset actually moves, so upward drags
                        // at rest stay available to other pointer handlers.
                        if (nextOffset != dismissDragOffsetPx.floatValue) {
                            change.consume()
                            dismissDragOffsetPx.floatValue = nextOffset
                        }
                    }
                }
            )
        }
}
