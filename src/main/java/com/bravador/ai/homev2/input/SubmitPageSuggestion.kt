/*
 * Turns a chosen suggestion prompt into a web question: it checks readiness, writes the trimmed
 * prompt into the input, then submits with a tagged source.
 */
package com.bravador.ai.homev2.input

import app.constants.AppConstants
import com.bravador.ai.chat.ChatWebContextSuggestions
import com.bravador.ai.homev2.controller.HomeV2Controller

internal class SubmitPageSuggestion(
    private val controller: HomeV2Controller,
) : (String) -> Unit {
    override fun invoke(prompt: String) {
        val input = controller.input
        if (!input.promptReady.state.value || !input.canSubmit()) return
        val text = ChatWebContextSuggestions.trimSuggestion(prompt).ifBlank { return }
        input.editText(text)
        // Looked up with the untrimmed prompt; e.g. the third summary prompt gives suffix 2, any
        // other prompt gives "other".
        val index = AppConstants.summaryPrompts.indexOf(prompt)
        controller.submitWebQuestion(
            source = "web.question.suggestion_${if (index >= 0) index.toString() else "other"}",
        )
    }
}
