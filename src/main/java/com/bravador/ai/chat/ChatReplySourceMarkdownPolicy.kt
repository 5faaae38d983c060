package com.bravador.ai.chat

/**
 * Whether a reply segment's text goes to the markdown planner. A text that carries its own source list (a line
 * that is only a source label such as "来源：" or "References") is left to the plain segment row, which shows it
 * as written; the reply's search results are shown by the source summary below the reply.
 */
object ChatReplySourceMarkdownPolicy {
    private val sourceLabels = setOf("来源", "参考来源", "参考资料", "信息来源", "sources", "references")

    /** A line that is only a source label, with heading, quote or emphasis marks and a closing colon around it. */
    fun isSourceLabelLine(line: String): Boolean =
        line.trim().trimStart('#', '>', ' ').trim('*', '_', ' ').trimEnd(':', '：', ' ').trim('*', '_', ' ')
            .lowercase() in sourceLabels

    /** True when some line of [text] is a source label line: the segment is then not planned as markdown. */
    fun shouldRequestMarkdown(text: String): Boolean = text.lineSequence().any(::isSourceLabelLine)
}
