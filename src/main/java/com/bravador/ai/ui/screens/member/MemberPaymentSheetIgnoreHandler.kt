/*
 * Pointer-input handler that runs tap detection with an empty onTap, so taps on its region trigger
 * no action.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class MemberPaymentSheetIgnoreHandler : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { })
    }
}
