package com.bravador.ai.browser.data

/** Entity queued for a sync commit. */
data class BrowserSyncCommitEntity(
    val outboxId: String,
    val dataType: BrowserSyncDataType,
    val operation: BrowserSyncOperation,
    val entityGuid: String,
    val unhashedClientTag: String,
    val clientTagHash: String,
    val payloadJson: String?,
    val createdAtMillis: Long
)
