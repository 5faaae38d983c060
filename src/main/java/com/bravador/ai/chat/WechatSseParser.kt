/*
 * Builds ChatRoomEvent values from Server-Sent Events lines. parseLine buffers the id, event and
 * data fields, and a blank line or a direct flushEvent call turns the buffer into at most one
 * event and resets it. The data must be a JSON object, and its own fields take priority over the
 * SSE id and event name.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.ChatApi.Companion.getStringField as stringValue
import kotlinx.serialization.json.JsonObject

class WechatSseParser(private val jsonParser: ChatJsonConfig) {
    /**
     * A single data line stays in firstDataLine; the builder is created only when a second line
     * arrives, and lines are joined with newlines.
     */
    private var dataBuilder: StringBuilder? = null
    private var firstDataLine: String? = null
    private var lastEventId: String? = null
    private var pendingEventType: String? = null

    // A blank line ends the current event and emits it.
    fun parseLine(line: String): List<ChatRoomEvent> {
        // A trailing carriage return is excluded, so CRLF input parses like LF input.
        val endIndex = if (line.endsWith('\r')) line.length - 1 else line.length
        if (endIndex == 0) return flushEvent()
        if (line.startsWith(":")) return emptyList()
        when {
            line.startsWith("id:") -> lastEventId = line.substring(3, endIndex).trim()
            line.startsWith("event:") -> pendingEventType = line.substring(6, endIndex).trim()
            line.startsWith("data:") -> {
                var valueStart = 5
                // All leading whitespace is skipped, so "data:   x" yields "x".
                while (valueStart < endIndex && line[valueStart].isWhitespace()) valueStart += 1
                val value = line.substring(valueStart, endIndex)
                val builder = dataBuilder
                if (builder != null) {
                    builder.append('\n').append(value)
                } else if (firstDataLine == null) {
                    // An empty first data line is dropped, so "data:" followed by "data: a" yields
                    // "a" with no leading newline.
                    if (value.isNotEmpty()) firstDataLine = value
                } else {
                    dataBuilder = StringBuilder(firstDataLine.orEmpty()).append('\n').append(value)
                    firstDataLine = null
                }
            }
            else -> Unit
        }
        return emptyList()
    }

    fun flushEvent(): List<ChatRoomEvent> {
        val data = dataBuilder?.toString() ?: firstDataLine
        val eventId = lastEventId
        val eventType = pendingEventType
        firstDataLine = null
        dataBuilder = null
        lastEventId = null
        pendingEventType = null
        if (data == null) return emptyList()
        // Invalid JSON or a non-object value yields no event, and the state has already been
        // cleared.
        val root = runCatching { jsonParser.json.parseToJsonElement(data) }.getOrNull() as? JsonObject
            ?: return emptyList()
        val normalizedType = stringValue("event_type", root) ?: eventType ?: "message"
        return listOf(
            ChatRoomEvent(
                eventId = stringValue("event_id", root) ?: eventId,
                roomId = stringValue("room_id", root),
                eventType = ChatRoomEventType.entries.firstOrNull { it.wireValue == normalizedType } ?: ChatRoomEventType.Unknown,
                rawEventType = normalizedType,
                sseEventName = eventType,
                payload = root["payload"] as? JsonObject,
                createdAt = stringValue("created_at", root)
            )
        )
    }
}
