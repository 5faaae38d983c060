/*
 * Turns chat prompt text into a video search intent when it asks to watch something, and reports
 * whether an Ask-mode composer has no attachments or web options set.
 */
package com.bravador.ai.chat

internal object ChatPromptParser {
    fun parseViewRequest(text: String): VideoSearchIntent? {
        var trimmed = text.trim()
        // Unwrap a prompt enclosed in 【】 brackets
        if (trimmed.length > 2 && trimmed.startsWith('【') && trimmed.endsWith('】')) {
            trimmed = trimmed.substring(1, trimmed.length - 1).trim()
        }
        // Only the first matching prefix is removed, so the longer prefixes must come first; if
        // "请" came first, "请帮我…" would keep "帮我" and fail the check below.
        val prompt = prefixes.firstOrNull { trimmed.startsWith(it) }
            ?.let { trimmed.removePrefix(it).trim() }
            ?: trimmed

        if (!prompt.startsWith("我要看")) {
            return null
        }
        // Strips whitespace and the listed punctuation from both ends, so "我要看：猫咪！" yields the
        // topic "猫咪".
        val topicRaw = prompt.removePrefix("我要看").trim { it.isWhitespace() || it in trailingPunctuation }
        val topic = topicRaw.replace(Regex("\\s+"), " ").trim()
        if (topic.isEmpty()) {
            return null
        }
        // The keyword is capped at 80 characters after whitespace runs are collapsed.
        return VideoSearchIntent(keyword = topic.take(80))
    }

    fun isBlankAskInput(
        mode: ChatMode,
        input: ComposerState,
    ): Boolean = mode == ChatMode.Ask &&
        input.attachments.isEmpty() &&
        !input.webSearchEnabled &&
        !input.webPageCreationEnabled &&
        input.webPageContextReference == null

    private val prefixes = listOf("请帮我", "帮我", "请")
    private val trailingPunctuation = setOf('：', ':', '，', ',', '、', '-', '。', '！', '？', '!', '?')
}
