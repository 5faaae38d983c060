/*
 * Maps every ChatTarget to null, as a ready (ChatTarget) -> Any? default.
 */
package com.bravador.ai.homev2.input

import app.home.state.ChatTarget

object NullSuggestionMapper : (ChatTarget) -> Any? {
    override fun invoke(target: ChatTarget): Any? = null
}
