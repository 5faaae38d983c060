package com.bravador.ai.chat

/** Where a share-inbox batch came from (its analytics.json), reported when the home imports it. Written from its callers. */
data class Analytics(
    val sourceApp: String,
    val sourceSignal: String,
    val intentAction: String,
    val attachmentCount: Int,
)
