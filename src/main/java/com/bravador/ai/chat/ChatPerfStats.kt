/*
 * Gathers per-message size and kind figures for chat render performance logging and writes them
 * under the "ChatPerf" tag. computeMessageStats walks the sub-messages once. describeMessage and
 * formatStats turn those figures into compact strings. The logging helpers build their text inside
 * AppLogger's message lambda. ChatPerfStats re-exposes these functions as static members for
 * callers that use the object name, including Java.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger

/**
 * A sub-message naming any of these tools marks the whole message as browser use.
 */
private val BROWSER_TOOL_NAMES = setOf("browser_task_tool", "browser_control", "agent_v2_subagent")

/**
 * Keeps the last 8 characters, e.g. "abcdef0123456789" gives "23456789". Shorter ids come back
 * whole, and null gives an empty string.
 */
internal fun shortId(id: String?): String = id?.takeLast(8).orEmpty()

internal fun computeMessageStats(message: ChatMessage): ChatRenderPerfMessageStats {
    val subMessages = message.subMessages
    // Once this is true, from the task name or any earlier sub-message, the browser checks for
    // later sub-messages are skipped.
    var isBrowserUse = message.taskName == "browser_use"
    var contentChars = message.content.length
    var reasoningChars = 0
    var hasReasoning = false
    var toolCount = 0

    subMessages.forEach { subMessage ->
        if (!isBrowserUse) {
            val hasBrowserTool = subMessage.toolName in BROWSER_TOOL_NAMES
            // This is a plain substring search on the raw metadata text for the quoted key, not a
            // parse, so a match anywhere counts.
            val hasBrowserLoaded = subMessage.metadata?.contains("\"browser_task_loaded\"") == true
            if (hasBrowserTool || hasBrowserLoaded) {
                isBrowserUse = true
            }
        }
        val sr = subMessage.reasoningContent
        if (sr.isNotBlank()) {
            hasReasoning = true
        }
        // The content total includes the parent message plus every sub-message. The reasoning
        // total comes only from sub-messages.
        contentChars += subMessage.content.length
        reasoningChars += sr.length
        if (subMessage.type == ChatSubMessageType.Tool) {
            toolCount++
        }
    }

    // Takes the first non-blank of stableListKey, id and localId; if all are null or blank, the
    // suffix is empty.
    val messageIdSuffix = shortId(
        message.stableListKey?.takeIf { it.isNotBlank() }
            ?: message.id?.takeIf { it.isNotBlank() }
            ?: message.localId?.takeIf { it.isNotBlank() }
    )

    // Browser use wins over reasoning, and both win over the role name.
    val kind = when {
        isBrowserUse -> "browser_use"
        hasReasoning -> "thought_process"
        else -> message.role.name.lowercase()
    }

    return ChatRenderPerfMessageStats(
        messageIdSuffix = messageIdSuffix,
        kind = kind,
        generating = message.generating,
        subMessageCount = subMessages.size,
        contentChars = contentChars,
        reasoningChars = reasoningChars,
        toolCount = toolCount
    )
}

/**
 * Runs the full stats pass but reports only the suffix and content length from it; remoteAvatar is
 * only echoed.
 */
internal fun describeMessage(message: ChatMessage, remoteAvatar: Boolean): String {
    val stats = computeMessageStats(message)
    return "messageIdSuffix=${stats.messageIdSuffix} " +
        "contentChars=${stats.contentChars} " +
        "references=${message.references.size} " +
        "selectedModels=${message.selectedModels.size} " +
        "hasHtml=${!message.htmlContent.orEmpty().isBlank()} " +
        "remoteAvatar=$remoteAvatar"
}

/**
 * Streaming messages are bucketed with integer division, so 9 sub-messages and 5000 characters
 * give "stream:2:1". The string then changes only when a bucket boundary is crossed. Complete
 * messages report exact counts.
 */
internal fun formatStats(stats: ChatRenderPerfMessageStats): String {
    return "${stats.messageIdSuffix}:" + if (stats.generating) {
        listOf("stream", (stats.subMessageCount / 4), ((stats.contentChars + stats.reasoningChars) / 4096)).joinToString(":")
    } else {
        listOf("complete", stats.subMessageCount, stats.contentChars, stats.reasoningChars).joinToString(":")
    }
}

/**
 * details is invoked only inside the message lambda given to AppLogger.debug; with null, only the
 * event name is logged.
 */
internal fun logPerfEvent(event: String, details: (() -> String)?) {
    AppLogger.debug("ChatPerf") { if (details == null) event else "$event ${details()}" }
}

/**
 * Same shape at info level; a null event is written as "null".
 */
internal fun logPerfEventOther(event: String?, details: (() -> String)?) {
    AppLogger.info("ChatPerf") { if (details == null) "$event" else "$event ${details()}" }
}

/**
 * startedAt must come from System.nanoTime. A negative difference is clamped to zero, and
 * truncating division turns 2,999,999 ns into 2 ms.
 */
internal fun elapsedMillis(startedAt: Long): Long {
    val elapsed = System.nanoTime() - startedAt
    return (if (elapsed < 0L) 0L else elapsed) / 1_000_000L
}

/**
 * The helpers above as its callers name them (`ChatPerfStats.shortId(...)`, also from Java): the same functions, one
 * event name and its details per log line.
 */
internal object ChatPerfStats {
    @JvmField
    val BROWSER_TOOL_NAMES: Set<String> = com.bravador.ai.chat.BROWSER_TOOL_NAMES

    @JvmStatic
    fun shortId(id: String?): String = com.bravador.ai.chat.shortId(id)

    @JvmStatic
    fun elapsedMillis(startedAt: Long): Long = com.bravador.ai.chat.elapsedMillis(startedAt)

    @JvmStatic
    fun describeMessage(message: ChatMessage, hasAvatarOverride: Boolean): String =
        com.bravador.ai.chat.describeMessage(message, hasAvatarOverride)

    @JvmStatic
    fun logPerfEvent(tag: String, details: (() -> String)?) = com.bravador.ai.chat.logPerfEvent(tag, details)

    @JvmStatic
    fun log(event: String, details: () -> String) = com.bravador.ai.chat.logPerfEvent(event, details)

    @JvmStatic
    fun logEvent(event: String, details: () -> Any?) = com.bravador.ai.chat.logPerfEvent(event) { details().toString() }
}
