/*
 * Brings the login form into view once the bottom inset is positive and an input has focus.
 */
package com.bravador.ai.ui.screens.login

import androidx.compose.foundation.relocation.BringIntoViewRequester
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.delay

private suspend fun scrollFormIntoView(
    keyboardBottomInset: Dp,
    inputFocused: Boolean,
    formRequester: BringIntoViewRequester,
) {
    // A zero or negative inset, or no focused input, returns at once and requests nothing.
    if (keyboardBottomInset <= 0.dp || !inputFocused) return
    // The request runs 180 ms after the call.
    delay(180)
    formRequester.bringIntoView()
}
