/*
 * Serializable data holding one session's sync details: its tag, client name, selected tab index,
 * tab and node IDs, and an optional tab snapshot.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

@Serializable
data class BrowserSessionSyncPayload(
    val sessionTag: String,
    val clientName: String? = null,
    val selectedTabIndex: Int = -1,
    val sessionTabIds: List<Int> = emptyList(),
    val tabNodeIds: List<Int> = emptyList(),
    val tabNodeId: Int? = null,
    val tab: BrowserTabSnapshot? = null,
)
