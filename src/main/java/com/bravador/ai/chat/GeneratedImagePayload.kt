package com.bravador.ai.chat

/**
 * Holds a nullable image value and a flag named allowBareImageFields.
 */
data class GeneratedImagePayload(
    val value: String?,
    val allowBareImageFields: Boolean
)
