package com.bravador.ai.chat.share

import kotlinx.serialization.Serializable

/**
 * Only htmlFileId is required; the other fields decode as null when absent.
 */
@Serializable
data class PublishRequest(
    val htmlFileId: String,
    val chatSessionId: String? = null,
    val title: String? = null,
)
