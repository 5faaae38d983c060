/*
 * Pointer-input handler that clears the current focus whenever a tap is detected, and suspends for
 * as long as it listens for gestures.
 */
package com.bravador.ai.wallet

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.pointer.PointerInputScope

internal suspend fun PointerInputScope.detectWalletTapToDismiss(
    focusManager: FocusManager,
) {
    detectTapGestures(onTap = { focusManager.clearFocus() })
}
