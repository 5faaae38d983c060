/*
 * Requests focus, then shows the keyboard if there is a controller; a null controller only skips
 * the keyboard.
 */
package com.bravador.ai

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

private fun focusHomeInlineSearch(
    focusRequester: FocusRequester,
    keyboardController: SoftwareKeyboardController?
) {
    focusRequester.requestFocus()
    keyboardController?.show()
}
