/*
 * Builds a pointer-input handler that calls the supplied dismiss callback once for every tap it
 * detects.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler

internal fun tapDismissHandler(onDismiss: () -> Unit): PointerInputEventHandler =
    PointerInputEventHandler {
        detectTapGestures(
            onTap = {
                onDismiss()
            },
        )
    }
