package com.bravador.ai.chat.share

import kotlinx.serialization.Serializable

/**
 * reason defaults to null, so a body without it still decodes.
 */
@Serializable
internal data class ErrorResponse(val reason: String? = null)
