package com.bravador.ai.inbox

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Inbox counters shown by the UI. */
@Serializable
data class InboxCounts(
    val total: Int = 0,
    val categories: List<InboxCategory> = emptyList(),
    // Route-allowlist fields; default to an empty allowlist when absent from the response.
    @SerialName("allowed_bravador_routes") val routes: List<String> = emptyList(),
    @SerialName("allow_all_bravador_routes") val allowAll: Boolean = false,
)
