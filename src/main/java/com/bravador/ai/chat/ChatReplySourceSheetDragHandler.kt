/*
 * Handles vertical drags on the source sheet. Drag movement raises a non-negative offset, and
 * release either closes the sheet through the latest close callback or animates it back.
 * dragOffset holds the live finger offset, and dragRecovery carries the spring-back animation.
 * While closing is true, drag movement is consumed but ignored.
 */
package com.bravador.ai.chat

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.LinearOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.State
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

private class ChatReplySourceSheetDragHandler(
    private val dragOffset: MutableFloatState,
    private val latestClose: State<(ChatReplySource?) -> Unit>,
    private val coroutineScope: CoroutineScope,
    private val dragRecovery: Animatable<Float, AnimationVector1D>,
    private val closing: androidx.compose.runtime.MutableState<Boolean>
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Every drag change is consumed, and a cancelled drag always springs back and never
        // closes.
        detectVerticalDragGestures(
            onDragEnd = {
                // Close when dragged past 80dp, otherwise spring back.
                if (dragOffset.floatValue > 80.dp.toPx()) {
                    // Closes with a null source.
                    latestClose.value(null)
                } else {
                    restorePosition()
                }
            },
            onDragCancel = { restorePosition() },
            onVerticalDrag = { change, dragAmount ->
                change.consume()
                if (!closing.value) {
                    val next = dragOffset.floatValue + dragAmount
                    // Clamps upward drags at 0, e.g. offset 10 plus dragAmount -25 gives 0, not
                    // -15.
                    dragOffset.floatValue = if (next < 0f) 0f else next
                }
            }
        )
    }

    private fun restorePosition() {
        // The live offset resets to 0 at once, and its old value goes to dragRecovery.
        // dragRecovery snaps to that value, then animates to 0 over 200 ms. For example, a 60 px
        // drag animates from 60 to 0.
        val from = dragOffset.floatValue
        dragOffset.floatValue = 0f
        coroutineScope.launch {
            dragRecovery.snapTo(from)
            dragRecovery.animateTo(
                targetValue = 0f,
                animationSpec = tween(
                    durationMillis = 200,
                    easing = LinearOutSlowInEasing
                )
            )
        }
    }
}
