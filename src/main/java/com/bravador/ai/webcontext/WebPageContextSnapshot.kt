/*
 * Immutable record of one captured page, pairing its extracted Markdown with the URLs, hash,
 * extractor version and timestamp that identify it.
 */
package com.bravador.ai.webcontext

data class WebPageContextSnapshot(
    val id: String,
    val handleId: String,
    val originalUrl: String,
    val finalUrl: String,
    val title: String?,
    val faviconUrl: String?,
    val fileUrls: List<String>,
    val contentMarkdown: String,
    val textLength: Int,
    val truncated: Boolean,
    val contentHash: String,
    val extractorVersion: Int,
    val capturedAtMillis: Long,
    val stats: WebPageContextStats
)
