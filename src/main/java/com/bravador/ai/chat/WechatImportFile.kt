package com.bravador.ai.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Describes one import file; contentType is null when not given.
 * Only content_type may be missing. Decoding fails without file_id, filename or file_size.
 */
@Serializable
data class WechatImportFile(
    @SerialName("file_id") val fileId: String,
    val filename: String,
    @SerialName("content_type") val contentType: String? = null,
    @SerialName("file_size") val size: Long,
)
