/*
 * Applies a string according to kind: kinds 0 and 1 set a semantics content description, and the
 * other kinds return a changed copy of a HomeV2Draft. Those draft kinds set the composer text, set
 * the model, rebuild a draft around the text, or drop attachments whose id matches. The semantics
 * kinds return Unit.
 */
package com.bravador.ai.homev2.input

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import com.bravador.ai.chat.ComposerState

class SemanticsUpdater(private val text: String, private val kind: Int) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (kind) {
            0 -> {
                val node = input as SemanticsPropertyReceiver
                // A fixed prefix followed by the text.
                node.contentDescription = "展开网页输入框 $text"
            }
            1 -> {
                val node = input as SemanticsPropertyReceiver
                node.contentDescription = text
            }
            2 -> {
                val draft = input as HomeV2Draft
                // Text longer than 20,000 characters is cut to its first 20,000.
                return draft.copy(composer = draft.composer.copy(text = text.take(20_000)))
            }
            3 -> {
                val draft = input as HomeV2Draft
                return draft.copy(model = text)
            }
            4 -> {
                val draft = input as HomeV2Draft
                // Builds a new draft from only the text and the old version, so every other field
                // returns to its default.
                return HomeV2Draft(composer = ComposerState(text = text), version = draft.version)
            }
            else -> {
                val draft = input as HomeV2Draft
                val composer = draft.composer
                // Removes every attachment whose id equals text; with no match the list keeps all
                // its items.
                return draft.copy(composer = composer.copy(attachments = composer.attachments.filter { it.id != text }))
            }
        }
        return Unit
    }
}
