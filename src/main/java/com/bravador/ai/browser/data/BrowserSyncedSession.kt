package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/**
 * Only sessionTag and savedAtMillis lack defaults, so input missing either fails to decode.
 */
@Serializable
data class BrowserSyncedSession(
    val sessionTag: String,
    val clientName: String? = null,
    val savedAtMillis: Long,
    val selectedTabGuid: String? = null,
    val tabs: List<BrowserSyncedTab> = emptyList(),
)

/** A tab of another device's session: the tab snapshot the sessions payload carries, keyed by its sync tab ref. */
typealias BrowserSyncedTab = BrowserTabSnapshot
