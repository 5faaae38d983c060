/*
 * Pointer input handler that calls the dismiss callback for a tap anywhere in the area it is
 * attached to.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class CitySheetTapDismiss(
    private val dismiss: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Each tap, not only the first, triggers dismiss.
        detectTapGestures(onTap = { onTap(dismiss, it) })
    }

    private fun onTap(dismiss: () -> Unit, offset: Offset) {
        dismiss()
    }
}
