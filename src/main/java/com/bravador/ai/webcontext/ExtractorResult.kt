/*
 * Holds one page extraction as decoded from JSON. Every field has a default, so an object missing
 * any key still decodes, and stats go through ExtractorStatsSerializer.
 */
package com.bravador.ai.webcontext

import kotlinx.serialization.Serializable

@Serializable
public data class ExtractorResult(
    val ok: Boolean = true,
    val error: String? = null,
    val title: String? = null,
    val url: String? = null,
    val originalUrl: String? = null,
    val faviconUrl: String? = null,
    val fileUrls: List<String> = emptyList(),
    val contentMarkdown: String? = null,
    val textLength: Int? = null,
    val truncated: Boolean = false,
    val extractorVersion: Int? = null,
    val stats: @Serializable(with = ExtractorStatsSerializer::class) ExtractorStats? = null,
)
