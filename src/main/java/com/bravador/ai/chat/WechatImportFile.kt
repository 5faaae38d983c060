package com.bravador.ai.chat

import kotlinx.serialization.Serializable

/**
 * Describes one import file; contentType is null when not given.
 */
@Serializable
data class WechatImportFile(
    val fileId: String,
    val filename: String,
    val contentType: String? = null,
    val size: Long
)
