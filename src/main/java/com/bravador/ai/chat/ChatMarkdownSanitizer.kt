/*
 * Strips image syntax from chat text in a fixed order: HTML image tags, complete inline Markdown
 * images, reference-style images, then one unclosed image at the end. It then collapses runs of
 * three or more newlines to two and trims the result.
 */
package com.bravador.ai.chat

/**
 * Removes Markdown / HTML image syntax.
 */
object ChatMarkdownSanitizer {

    val IMAGE_MARKDOWN_REGEX = Regex(
        """!\[[^\]]*]\(\s*(?:<[^>]+>|[^\s)]+)(?:\s+["'][^"']*["'])?\s*\)""",
        RegexOption.IGNORE_CASE,
    )

    val IMAGE_REFERENCE_REGEX = Regex("""!\[[^\]]*]\s*\[[^\]]*]""")
    val UNCLOSED_IMAGE_REGEX = Regex("""!\[[^\]]*]\(\s*[^\n)]*$""")
    /**
     * DOT_MATCHES_ALL lets picture and svg bodies span lines, and the lazy .*? stops at the first
     * closing tag.
     */
    val HTML_IMAGE_REGEX = Regex(
        """<img\b[^>]*>|<picture\b[^>]*>.*?</picture\s*>|<svg\b[^>]*>.*?</svg\s*>""",
        setOf(RegexOption.IGNORE_CASE, RegexOption.DOT_MATCHES_ALL),
    )
    val EXCESS_NEWLINES_REGEX = Regex("""\n{3,}""")

    fun sanitize(content: String): String {
        val withoutHtmlImages = HTML_IMAGE_REGEX.replace(content, "")
        val withoutCompleteImages = IMAGE_MARKDOWN_REGEX.replace(withoutHtmlImages, "")
        val withoutReferenceImages = IMAGE_REFERENCE_REGEX.replace(withoutCompleteImages, "")
        val withoutPartialImages = UNCLOSED_IMAGE_REGEX.replace(withoutReferenceImages, "")
        return EXCESS_NEWLINES_REGEX.replace(withoutPartialImages, "\n\n").trim()
    }
}
