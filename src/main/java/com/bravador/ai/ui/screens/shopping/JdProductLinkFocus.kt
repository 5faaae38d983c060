/*
 * Requests focus on the given requester only when requestKeyboard is true.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.ui.focus.FocusRequester

private fun focusJdLink(requestKeyboard: Boolean, focus: FocusRequester) { if (requestKeyboard) focus.requestFocus() }
