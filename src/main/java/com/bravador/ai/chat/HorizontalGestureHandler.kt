package com.bravador.ai.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.ui.input.pointer.PointerInputEventHandler

/**
 * Consumes horizontal drags in every gesture so ancestor drag surfaces don't receive them.
 */
internal val horizontalGestureHandler: PointerInputEventHandler = {
    awaitEachGesture {
        // After an early vertical return, awaitEachGesture waits for all pointers to lift before
        // starting over.
        consumeParentHorizontalGesture()
    }
}
