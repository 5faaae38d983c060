/*
 * Builds a pointer-input handler that runs the supplied cancel-thinking callback once for every
 * tap it detects.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler

internal fun tapCancelThinkingHandler(onCancelThinking: () -> Unit): PointerInputEventHandler =
    PointerInputEventHandler {
        detectTapGestures(
            onTap = {
                onCancelThinking()
            },
        )
    }
