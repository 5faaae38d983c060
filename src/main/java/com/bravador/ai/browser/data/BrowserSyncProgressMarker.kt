package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/**
 * Per-data-type sync progress marker.
 * A tokenBase64 absent from stored data decodes as an empty string.
 */
@Serializable
data class BrowserSyncProgressMarker(
    val dataType: BrowserSyncDataType,
    /** Base64-encoded progress marker token. */
    val tokenBase64: String = "",
)
