package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/**
 * Decoding requires profileId and savedAtMillis; both counters default to 1.
 */
@Serializable
data class BrowserSessionSnapshot(
    val version: Int = 1,
    val profileId: String,
    val savedAtMillis: Long,
    val selectedTabGuid: String? = null,
    val nextSessionTabId: Int = 1,
    val nextTabNodeId: Int = 1,
    val tabs: List<BrowserTabSnapshot> = emptyList()
)
