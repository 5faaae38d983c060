/*
 * Wraps HTML with a title and base URL as a chat text source. A blank title shows a fallback, and
 * a hash-based key serves as the subtitle.
 */
package com.bravador.ai.chat

data class HtmlPreviewItem(
    @get:JvmName("getHtmlTitle") val title: String,
    val html: String,
    val baseUrl: String
) : ChatTextSource {
    /**
     * Equal fields give equal keys, but different content can share a key because only hash codes
     * are combined.
     */
    val key: String = "html:${title.hashCode()}:${html.hashCode()}:${baseUrl.hashCode()}"
    val displayTitle: String = title.ifBlank { "组件预览" }

    override fun getTitle(): String = displayTitle

    override fun getSubtitle(): String = key

    override fun toString(): String = "Html(title=$title, html=$html, baseUrl=$baseUrl)"
}
