/*
 * When invoked, asks the held FocusRequester for focus and returns Unit to meet ActionCallback's
 * Any result.
 */
package com.bravador.ai

import androidx.compose.ui.focus.FocusRequester
import navigation.ActionCallback

class FocusRequesterAction(
    val requester: FocusRequester,
    val requestType: Int,
) : ActionCallback {

    override fun invoke(): Any {
        when (requestType) {
            0 -> requester.requestFocus()
            else -> requester.requestFocus()
        }
        return Unit
    }
}
