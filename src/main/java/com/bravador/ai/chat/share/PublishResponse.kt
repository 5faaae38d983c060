/*
 * Decodes a publish reply with kotlinx.serialization. Each field defaults to null, so missing keys
 * decode without error.
 */
package com.bravador.ai.chat.share

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class PublishResponse(
    val success: Boolean? = null,
    @SerialName("page_url") val pageUrl: String? = null,
    @SerialName("artifact_url") val artifactUrl: String? = null,
)
