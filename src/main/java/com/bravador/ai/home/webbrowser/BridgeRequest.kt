/*
 * Holds one bridge request: an id, a type string and a JSON object payload.
 */
package com.bravador.ai.home.webbrowser

data class BridgeRequest(
    val requestId: String,
    val type: String,
    val payload: kotlinx.serialization.json.JsonObject,
)
