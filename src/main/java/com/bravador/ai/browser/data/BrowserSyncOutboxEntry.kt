/*
 * Serializable record of one pending sync change for a profile, with an optional entity guid and
 * JSON payload, an attempt count and the last error.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

@Serializable
public data class BrowserSyncOutboxEntry(val id: String, val profileId: String, val dataType: BrowserSyncDataType, val operation: BrowserSyncOperation, val entityGuid: String? = null, val payloadJson: String? = null, val createdAtMillis: Long, val attemptCount: Int = 0, val lastError: String? = null)
