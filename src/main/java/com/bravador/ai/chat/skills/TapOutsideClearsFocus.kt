/*
 * Builds a pointer handler that clears focus and hides the keyboard whenever a press starts
 * outside the search bounds.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.platform.SoftwareKeyboardController

private fun tapOutsideClearsFocus(
    focus: FocusManager,
    keyboard: SoftwareKeyboardController?,
    searchBounds: MutableState<Rect>,
    pageBounds: MutableState<Rect>,
): PointerInputEventHandler = PointerInputEventHandler {
    awaitEachGesture {
        // The Initial pass and requireUnconsumed = false let the handler see every press first,
        // even ones that children later consume.
        val down = awaitFirstDown(requireUnconsumed = false, pass = PointerEventPass.Initial)
        // Shifts the local press position by the page's top-left before the bounds test; for
        // example, (10, 20) plus (0, 100) gives (10, 120).
        val downInRoot = down.position + pageBounds.value.topLeft
        if (!searchBounds.value.contains(downInRoot)) {
            focus.clearFocus(force = true)
            keyboard?.hide()
        }
    }
}
