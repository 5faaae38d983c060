/*
 * Requests focus through the given FocusRequester, then shows the software keyboard only when a
 * controller is present.
 */
package com.bravador.ai

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController

private fun focusHomeWebBrowserSearch(focusRequester: FocusRequester, keyboardController: SoftwareKeyboardController?) {
    focusRequester.requestFocus()
    keyboardController?.show()
}
