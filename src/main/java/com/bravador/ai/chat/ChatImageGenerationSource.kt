/*
 * Identifies one image source by id, with an optional url and file id.
 */
package com.bravador.ai.chat

internal data class ChatImageGenerationSource(
    val id: String,
    val url: String?,
    val fileId: String?,
    val requiresResolvedUrl: Boolean
)
