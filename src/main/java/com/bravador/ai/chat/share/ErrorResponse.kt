package com.bravador.ai.chat.share

import kotlinx.serialization.Serializable

/**
 * Holds an optional reason, which defaults to null when missing, so a body without it still
 * decodes.
 */
@Serializable
internal data class ErrorResponse(
    val reason: String? = null
)
