package com.bravador.ai.home.webbrowser

/**
 * Data class, so equality compares id, type and payload.
 */
internal data class BridgeRequest(
    val id: String,
    val type: String,
    val payload: kotlinx.serialization.json.JsonObject,
)
