package com.bravador.ai

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/**
 * While [blocked], every pointer change reaching this node is consumed in the Initial pass, before its children
 * see it, so nothing inside reacts to taps or drags. When not blocked the modifier is left unchanged.
 */
fun Modifier.blockInputWhen(blocked: Boolean): Modifier =
    if (!blocked) this else this.pointerInput(Unit) {
        awaitEachGesture {
            // Consumed until every pointer is up, the last up included.
            do {
                val event = awaitPointerEvent(PointerEventPass.Initial)
                event.changes.forEach { it.consume() }
            } while (event.changes.any { it.pressed })
        }
    }

/** The retained chrome's name for the same block: input is cut off while [blocked]. */
fun Modifier.applyInteractionBlock(blocked: Boolean): Modifier = blockInputWhen(blocked)
