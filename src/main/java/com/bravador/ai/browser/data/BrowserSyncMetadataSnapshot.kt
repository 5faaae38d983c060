/*
 * Holds one profile's sync metadata as a serializable value: cache and store identifiers, progress
 * markers, entity metadata and last sync time.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/**
 * kotlinx.serialization builds the codec, so input missing defaulted properties decodes to those
 * defaults, while profileId and cacheGuid must be present.
 */
@Serializable
data class BrowserSyncMetadataSnapshot(
    val version: Int = 7,
    val profileId: String,
    val cacheGuid: String,
    val storeBirthday: String? = null,
    val progressMarkers: List<BrowserSyncProgressMarker> = emptyList(),
    val entities: List<BrowserSyncEntityMetadata> = emptyList(),
    val lastSyncedAtMillis: Long? = null,
)
