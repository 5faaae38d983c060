package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/** Per-entry result of a sync commit. */
@Serializable
data class BrowserSyncAckResult(
    val outboxId: String,
    val dataType: BrowserSyncDataType? = null,
    val entityGuid: String? = null,
    val serverId: String? = null,
    val version: Long? = null,
    val modificationTimeMillis: Long? = null,
    val clientTagHash: String? = null,
    val deleted: Boolean = false,
    val success: Boolean = true,
    val error: String? = null
)
