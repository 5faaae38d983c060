/*
 * Function object for (ChatTarget, List<Any?>) callbacks that ignores both arguments.
 */
package com.bravador.ai.homev2.input

import app.home.state.ChatTarget

object NoOpSuggestionListener : (ChatTarget, List<Any?>) -> Unit {
    override fun invoke(id: ChatTarget, data: List<Any?>) {
    }
}
