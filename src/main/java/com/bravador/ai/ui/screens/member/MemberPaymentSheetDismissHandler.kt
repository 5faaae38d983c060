/*
 * Pointer-input handler that runs tap detection on its region and calls onDismiss once for every
 * tap detectTapGestures reports.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class MemberPaymentSheetDismissHandler(
    val onDismiss: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { onDismiss() })
    }
}
