/*
 * Import status string with an optional file list, null when absent.
 */
package com.bravador.ai.chat

import kotlinx.serialization.Serializable

@Serializable
data class WechatImportStatus(
    val status: String,
    val files: List<WechatImportFile>? = null,
)
