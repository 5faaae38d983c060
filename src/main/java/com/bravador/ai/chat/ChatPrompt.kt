/*
 * Validates a prompt's id, title and text at construction and merges its text with the composer's
 * input into one string.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.skills.ChatSkillIconPresentation
import com.bravador.ai.chat.skills.SkillReference

internal data class Prompt(
    val promptId: String,
    val title: String,
    val promptText: String,
    val userSupplement: String,
    val iconPresentation: ChatSkillIconPresentation?,
    val skillRef: SkillReference?,
) : ChatMarkerListener {
    /**
     * Any blank value among these three throws IllegalArgumentException; userSupplement may be
     * empty.
     */
    init {
        require(promptId.isNotBlank()) { "promptId must not be blank" }
        require(title.isNotBlank()) { "prompt title must not be blank" }
        require(promptText.isNotBlank()) { "prompt text must not be blank" }
    }

    fun composeWithComposerText(composerText: String): String {
        // Trims each part, drops empty ones and joins the rest with blank lines, e.g. "Summarize",
        // "  " and "short" give "Summarize\n\nshort".
        return listOf(promptText, composerText, userSupplement).map { it.trim() }.filter { it.isNotEmpty() }.joinToString("\n\n")
    }
}
