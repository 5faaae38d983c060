package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/** Per-data-type sync progress marker. */
@Serializable
data class BrowserSyncProgressMarker(
    val dataType: BrowserSyncDataType,
    val tokenBase64: String = ""
)
