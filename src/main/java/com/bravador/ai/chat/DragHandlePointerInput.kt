/*
 * Turns drags on a selection handle into position updates, in one of two modes picked when the
 * handler starts. Without a tracking key, the handle point is kept in the offset space of
 * [offset], written to currentHandle and pushed to the edge-scroll callback on every step. With a
 * key, positions are mapped to screen space through textCoordinates and sent as finger/anchor
 * samples through onHandleDecorationPlaced, with null marking the end of a drag. Both modes
 * compute the knob centre from the same geometry fields.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.isSpecified
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.layout.LayoutCoordinates

/**
 * The knob centre sits at (touchTarget / 2 - knobShift, touchHeight / 2 - handleCenterY - 1) from
 * the handle origin; for example touchTarget 48, knobShift 4, touchHeight 48 and handleCenterY 10
 * give (20, 13).
 */
internal class DragHandlePointerInput(
    private val trackingKey: String?,
    private val touchTarget: Int,
    private val knobShift: Float,
    private val touchHeight: Int,
    private val handleCenterY: Float,
    private val textCoordinates: MutableState<LayoutCoordinates?>,
    private val onHandleDecorationPlaced: State<(ChatSelectionDragSample?) -> Unit>,
    private val offset: MutableState<Offset>,
    private val currentHandle: MutableState<Offset?>,
    private val edgeScrollUpdate: State<(Offset?) -> Unit>,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Only the nullness of trackingKey is read here; its value plays no part in the drag
        // handling.
        if (trackingKey == null) {
            // Untracked: the handle follows an accumulated drag point that starts at the knob centre.
            detectDragGestures(
                onDragStart = {
                    currentHandle.value =
                        offset.value + Offset(
                            (touchTarget / 2f - knobShift),
                            (touchHeight / 2f - handleCenterY - 1f),
                        )
                },
                onDragEnd = { currentHandle.value = null },
                onDragCancel = { currentHandle.value = null },
                onDrag = {
                    change: PointerInputChange,
                    dragAmount: Offset,
                    ->
                    change.consume()
                    val newH = (currentHandle.value ?: (offset.value + change.previousPosition)) + dragAmount
                    currentHandle.value = newH
                    edgeScrollUpdate.value(newH)
                },
            )
        } else {
            // Tracked: every drag step is reported as a screen-space finger/anchor sample.
            var grabOffset = Offset.Zero
            // detectDragGestures keeps waiting for the next gesture, so this finally runs when the
            // pointer coroutine is cancelled; after a normal drag end, null can reach the callback
            // more than once, and receivers must accept repeats.
            try {
                // A null orientationLock tracks drags on both axes.
                detectDragGestures(
                    orientationLock = null,
                    onDragStart = { down: PointerInputChange, trigger: PointerInputChange, _: Offset ->
                        // The anchor keeps the knob centre, one pixel up, at a fixed offset from the finger.
                        val originScreen = screenOf(textCoordinates, Offset.Zero)
                        val downScreen = screenOf(textCoordinates, down.position)
                        val triggerScreen = screenOf(textCoordinates, trigger.position)
                        if (originScreen.isSpecified && downScreen.isSpecified && triggerScreen.isSpecified) {
                            // The handle position comes from the text's screen origin, not from
                            // where the finger landed.
                            val handleScreen = originScreen + Offset(
                                touchTarget / 2f - knobShift,
                                (touchHeight / 2f) - handleCenterY - 1f,
                            )
                            // Kept for the whole gesture and added to each later finger position;
                            // a handle at (120, 300) grabbed at (110, 320) gives (10, -20), so a
                            // finger at (150, 400) puts the anchor at (160, 380).
                            grabOffset = handleScreen - downScreen
                            // The first sample uses the trigger position, where the drag was
                            // recognised, rather than the down point; if the text is detached, no
                            // sample is sent and grabOffset keeps its earlier value.
                            onHandleDecorationPlaced.value(
                                ChatSelectionDragSample(triggerScreen.packedValue, (triggerScreen + grabOffset).packedValue),
                            )
                        }
                    },
                    onDragEnd = { _: PointerInputChange -> onHandleDecorationPlaced.value(null) },
                    onDragCancel = { onHandleDecorationPlaced.value(null) },
                    onDrag = { change: PointerInputChange, _: Offset ->
                        val fingerScreen = screenOf(textCoordinates, change.position)
                        if (fingerScreen.isSpecified) {
                            // Steps taken while the text is detached send no sample, but the
                            // change is still consumed.
                            onHandleDecorationPlaced.value(
                                ChatSelectionDragSample(fingerScreen.packedValue, (fingerScreen + grabOffset).packedValue),
                            )
                        }
                        change.consume()
                    },
                )
            } finally {
                // Always report the end of the tracked drag, also on cancellation.
                onHandleDecorationPlaced.value(null)
            }
        }
    }

    /**
     * Returns Offset.Unspecified when there are no attached coordinates, which is why every caller
     * checks isSpecified before using the result.
     */
    private fun screenOf(textCoordinates: MutableState<LayoutCoordinates?>, local: Offset): Offset {
        val coords = textCoordinates.value?.takeIf { it.isAttached } ?: return Offset.Unspecified
        return coords.localToScreen(local)
    }
}
