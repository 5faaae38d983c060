package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/** The change an outbox entry carries. */
@Serializable
enum class BrowserSyncOperation {
    Create,
    Update,
    Move,
    Delete,
    Upsert,
    ClearUrl,
    ClearAll,
}
