package com.bravador.ai.browser.data

/** One entity of a get_updates response, decoded by SyncProtocolMapper. */
data class BrowserSyncRemoteChange(
    val dataType: BrowserSyncDataType,
    val entityGuid: String,
    val serverId: String,
    val version: Long,
    val deleted: Boolean,
    val clientTagHash: String?,
    val payloadJson: String?,
    val modificationTimeMillis: Long?,
)
