/*
 * Dismisses editing on each tap within the pointer scope by clearing focus and hiding the
 * keyboard.
 */
package com.bravador.ai.referral

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.platform.SoftwareKeyboardController

internal suspend fun PointerInputScope.detectEditorTaps(
    focus: FocusManager,
    keyboard: SoftwareKeyboardController?,
) {
    // Non-forced clear respects captured focus; a null keyboard skips hiding.
    detectTapGestures(
        onTap = {
            focus.clearFocus(force = false)
            keyboard?.hide()
        },
    )
}
