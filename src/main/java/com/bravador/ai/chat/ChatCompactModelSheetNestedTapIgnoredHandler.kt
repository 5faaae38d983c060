/*
 * A tap detector whose tap callback does nothing, for surfaces that should take taps without
 * acting on them.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler

internal val nestedTapIgnoredHandler: PointerInputEventHandler =
    PointerInputEventHandler {
        detectTapGestures(
            onTap = {
                Unit
            },
        )
    }
