/*
 * Forcibly clears focus, overriding any captured focus, unlike a plain clearFocus call.
 */
package com.bravador.ai.referral

import androidx.compose.ui.focus.FocusManager

internal suspend fun clearEditorFocus(hostFocus: FocusManager) {
    hostFocus.clearFocus(force = true)
}
