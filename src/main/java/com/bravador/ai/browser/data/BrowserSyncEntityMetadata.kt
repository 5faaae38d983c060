/*
 * Serializable sync record keyed by data type and entity GUID; when omitted, serverId,
 * modification time and tag hash are null, version is 0 and deleted is false.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

@Serializable
data class BrowserSyncEntityMetadata(
    val dataType: BrowserSyncDataType,
    val entityGuid: String,
    val serverId: String? = null,
    val version: Long = 0L,
    val modificationTimeMillis: Long? = null,
    val clientTagHash: String? = null,
    val deleted: Boolean = false,
    val updatedAtMillis: Long,
)
