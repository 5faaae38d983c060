/*
 * Picks at most three random non-blank strings from a pool and pairs each with an icon by its
 * position.
 */
package com.bravador.ai.chat

/** The page-question suggestions (ChatWebContextStartPanel, ChatPageQuestionSuggestions, the home's SubmitPageSuggestion). */
internal object ChatWebContextSuggestions {
    /**
     * Position i gets icons[i], and any index past the end reuses the last icon.
     */
    internal val icons = listOf(
        ChatWebContextSuggestionIcon.Summary,
        ChatWebContextSuggestionIcon.KeyPoints,
        ChatWebContextSuggestionIcon.Explain,
    )

    internal fun trimSuggestion(suggestion: String): String =
        suggestion.trim().take(20000)

    internal fun buildSuggestions(pool: List<String>): List<ChatWebContextStartSuggestion> {
        val picked = pickPoolSuggestions(pool)
        return picked.mapIndexed { index, suggestion ->
            ChatWebContextStartSuggestion(
                text = suggestion,
                icon = icons[index.coerceAtMost(icons.lastIndex)],
            )
        }
    }

    internal fun pickPoolSuggestions(pool: List<String>): List<String> {
        val usable = pool.map { it.trim() }.filter { it.isNotBlank() }
        // Order is random per call, so two calls on one pool can differ; fewer than three usable
        // entries are all returned.
        return usable.shuffled().take(3)
    }
}
