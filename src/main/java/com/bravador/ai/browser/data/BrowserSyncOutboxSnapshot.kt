/*
 * Serializable holder of outbox entries, with a version field defaulting to 1.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

@Serializable
internal data class BrowserSyncOutboxSnapshot(
    val version: Int = 1,
    val entries: List<BrowserSyncOutboxEntry> = emptyList(),
)
