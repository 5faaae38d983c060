/*
 * A tap detector with an empty tap callback, so detected taps trigger no action here.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler

internal val tapIgnoredHandler: PointerInputEventHandler =
    PointerInputEventHandler {
        detectTapGestures(
            onTap = {
                Unit
            },
        )
    }
