package com.bravador.ai.chat.rendering.data

import com.bravador.ai.chat.ChatReplySourceMarkdownPolicy

/**
 * Function reference to `ChatReplySourceMarkdownPolicy.hasSourceSection`: true when any line of the
 * text is a source label line.
 */
internal class SourceSectionCheck(
    private val receiver: ChatReplySourceMarkdownPolicy,
) : (String) -> Boolean {
    /**
     * Stops at the first label line. An empty text is checked as one empty line.
     */
    override operator fun invoke(text: String): Boolean =
        text.lineSequence().any { receiver.isSourceLabelLine(it) }
}
