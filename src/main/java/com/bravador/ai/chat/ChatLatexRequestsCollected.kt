/*
 * Logs a perf summary of LaTeX premeasure request collection. The summary combines the plan
 * timing, snapshot counters, tracked render stats and the request count, and it is logged only
 * when render stats are tracked.
 */
package com.bravador.ai.chat

import logging.ChatLog

internal inline fun logLatexRequestsCollected(
    trackedRenderPerfStats: List<TrackedRenderStats>,
    conversationKey: String,
    requestsMeasurement: MessageListPlanMeasurement,
    messages: List<ChatMessage2>,
    requestSnapshot: RequestSnapshot,
    requests: List<ChatLatexPremeasureRequest>,
) {
    // The double negation returns early when no render stats are tracked.
    if (!trackedRenderPerfStats.isNotEmpty()) return

    // The message is passed as a lambda, so formatRequestsSummary is only called inside
    // ChatLog.perf.
    ChatLog.perf("latex_requests_collected") {
        formatRequestsSummary(
            conversationKey,
            requestsMeasurement,
            messages,
            requestSnapshot,
            trackedRenderPerfStats,
            requests,
        )
    }
}

/**
 * Produces space-separated key=value pairs. totalSubMessages adds up subMessages across every
 * tracked stat.
 */
internal fun formatRequestsSummary(
    sessionKey: String,
    requestsMeasurement: MessageListPlanMeasurement,
    messages: List<ChatMessage2>,
    requestSnapshot: RequestSnapshot,
    trackedRenderPerfStats: List<TrackedRenderStats>,
    requests: List<ChatLatexPremeasureRequest>,
): String =
    "sessionSuffix=${ChatLog.sessionSuffix(sessionKey)}" +
        " durationUs=${requestsMeasurement.durationUs}" +
        " messages=${messages.size}" +
        " assistantMessages=${requestSnapshot.assistantMessages}" +
        " cacheHits=${requestSnapshot.cacheHits}" +
        " cacheMisses=${requestSnapshot.cacheMisses}" +
        " skippedStreaming=${requestSnapshot.skippedStreaming}" +
        " trackedMessages=${trackedRenderPerfStats.size}" +
        " totalSubMessages=${trackedRenderPerfStats.sumOf { it.subMessages }}" +
        " requests=${requests.size}"
