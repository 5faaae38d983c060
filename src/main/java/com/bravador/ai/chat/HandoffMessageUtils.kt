/*
 * Detects user messages created by a local handoff and rewrites them. isHandoffId accepts a fixed
 * prefix followed by exactly one UUID. confirmHandoff checks clientMessageId first and, only when
 * that is null, checks the other ids and then JSON metadata.
 */
package com.bravador.ai.chat

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.contentOrNull

object HandoffMessageUtils {
    // A user message that carries a local handoff id is shown as a confirmation text without references.
    @JvmStatic
    fun confirmHandoff(message: ChatMessage): ChatMessage {
        // Non-user or risky messages are returned unchanged. A non-null clientMessageId decides
        // the result alone, even if the metadata would match. Otherwise a match comes from id,
        // localId or stableListKey, or from metadata that contains the prefix, parses as a JSON
        // object and has client_message_id or clientMessageId as a matching string. Metadata that
        // does not parse counts as no match.
        if (message.role != ChatMessageRole.User || message.isRisky || (message.clientMessageId?.let { !isHandoffId(it) } ?: (!listOf(message.id, message.localId, message.stableListKey).any { it?.let(::isHandoffId) == true } && (
                message.metadata?.takeIf { it.contains("local_user_handoff_v1_") }?.let { raw ->
                    (runCatching { Json.parseToJsonElement(raw) }.getOrNull() as? JsonObject)?.let { json ->
                        listOf("client_message_id", "clientMessageId").any { key ->
                            (json[key] as? JsonPrimitive)?.contentOrNull?.let(::isHandoffId) == true
                        }
                    } == true
                } != true
            )))
        ) return message
        // Only content and references change; all other fields are copied.
        return message.copy(content = "\u5df2\u786e\u8ba4\u6267\u884c", references = emptyList())
    }

    /**
     * Hex groups of 8-4-4-4-12, upper or lower case.
     */
    @JvmField
    val UUID_PATTERN = Regex("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}")

    /**
     * matches needs the whole remainder to be a UUID. The prefix plus a 36-character UUID passes,
     * one extra trailing character fails, and null returns false.
     */
    @JvmStatic
    fun isHandoffId(value: String?): Boolean =
        value?.startsWith("local_user_handoff_v1_") == true &&
            value.removePrefix("local_user_handoff_v1_").matches(UUID_PATTERN)
}
