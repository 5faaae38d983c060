package com.bravador.ai.chat.share

import kotlinx.serialization.Serializable

/**
 * A missing count decodes as 0, and missing ignored ids decode as null, not an empty list.
 */
@Serializable
data class CreateResponse(
    val shareToken: String,
    val sharedMessageCount: Int = 0,
    val ignoredMessageIds: List<String>? = null,
)
