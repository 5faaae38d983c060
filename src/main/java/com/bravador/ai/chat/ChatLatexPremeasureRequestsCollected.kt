/*
 * Logs a latex_requests_collected perf event that summarizes one request-collection pass. It
 * reports the duration in microseconds, message and assistant counts, cache hits and misses,
 * skipped streaming messages, tracked and summed sub-message counts, and the request total. The
 * conversation key appears only through ChatPerfStats.shortId. Nothing is built or logged when no
 * render perf stats are tracked.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.CoroutineScope

// Logs request collection stats
internal suspend fun CoroutineScope.chatLatexRequestsCollected(
    trackedRenderPerfStats: List<ChatRenderPerfStats>,
    conversationKey: String,
    requestsMeasurement: ChatRenderPerfMeasurement,
    messages: List<ChatMessage>,
    requestSnapshot: ChatLatexPremeasureSnapshot,
    requests: List<ChatLatexPremeasureRequest>,
) {
    if (trackedRenderPerfStats.isNotEmpty()) {
        ChatPerfStats.logPerfEvent("latex_requests_collected") {
            buildString {
                append("sessionSuffix=")
                append(ChatPerfStats.shortId(conversationKey))
                append(" durationUs=")
                append(requestsMeasurement.durationMicros)
                append(" messages=")
                append(messages.size)
                append(" assistantMessages=")
                append(requestSnapshot.assistantMessageCount)
                append(" cacheHits=")
                append(requestSnapshot.cacheHitCount)
                append(" cacheMisses=")
                append(requestSnapshot.cacheMissCount)
                append(" skippedStreaming=")
                append(requestSnapshot.skippedStreamingMessageCount)
                append(" trackedMessages=")
                append(trackedRenderPerfStats.size)
                append(" totalSubMessages=")
                // Adds up subMessageCount across every tracked stats entry.
                append(trackedRenderPerfStats.sumOf { it.subMessageCount })
                append(" requests=")
                append(requests.size)
            }
        }
    }
}
