/*
 * Serializable snapshot of a profile's tabs, tab counters and selected tab guid; only profileId
 * and savedAtMillis lack defaults, so decoding requires both to be present.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

@Serializable
data class BrowserSessionSnapshot(
    val version: Int = 1,
    val profileId: String,
    val savedAtMillis: Long,
    val selectedTabGuid: String? = null,
    val nextSessionTabId: Int = 1,
    val nextTabNodeId: Int = 1,
    val tabs: List<BrowserTabSnapshot> = emptyList(),
) {
    companion object {
        /** An empty session: only profileId and a savedAtMillis of 0 are set. */
        fun createDefault(profileId: String): BrowserSessionSnapshot =
            BrowserSessionSnapshot(profileId = profileId, savedAtMillis = 0L)
    }
}
