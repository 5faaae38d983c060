/*
 * Holds the known action names and a pattern for spotting LLMBridge calls, plus a helper that
 * pulls a message id out of JSON.
 */
package com.bravador.ai.home.webbrowser

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject

object LlmBridgeMessageParser {
    @JvmField
    val supportedActions = setOf(
        "chat",
        "generateImage",
        "createImageTask",
        "getImageTask",
        "generateAudio",
        "createAudioTask",
        "getAudioTask",
        "createVideoTask",
        "getVideoTask",
    )

    /**
     * Group 1 captures the member name after LLMBridge, allowing an optional window. prefix and
     * spaces around the dot, so window.LLMBridge . chat( yields chat.
     */
    @JvmField
    val llmBridgeCallPattern = Regex(
        pattern = """\b(?:window\.)?LLMBridge\s*\.\s*([A-Za-z_$][A-Za-z0-9_$]*)""",
    )

    /**
     * Returns null if the text is not a JSON object, has no id, or the id is blank after trimming;
     * {"id":" a1 "} gives a1.
     */
    @JvmStatic
    fun extractMessageId(messageJson: String): String? {
        return runCatching { Json.parseToJsonElement(messageJson) as? JsonObject }
            .getOrNull()
            ?.let { jsonString("id", it) }
            ?.trim()
            ?.takeIf { it.isNotEmpty() }
    }
}
