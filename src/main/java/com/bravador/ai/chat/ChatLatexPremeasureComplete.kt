/*
 * Premeasures LaTeX formulas for a target, records their sizes in a ChatSourceCache and then marks
 * the target as completed. buildPremeasureCompleteMessage formats the timing line that is logged
 * when render perf stats are tracked. When the target was already completed, only requests missing
 * from the cache are measured. Otherwise every request is measured again.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState

// Formats completion debug info for premeasurement
internal fun buildPremeasureCompleteMessage(
    conversationKey: String,
    startNanos: Long,
    requested: List<ChatLatexPremeasureRequest>,
    measured: List<ChatLatexPremeasureResult>,
): String =
    buildString {
        append("sessionSuffix=")
        append(ChatPerfStats.shortId(conversationKey))
        append(" durationMs=")
        append(ChatPerfStats.elapsedMillis(startNanos))
        append(" requested=")
        append(requested.size)
        append(" measured=")
        append(measured.size)
    }

// Measures LaTeX formulas and stores sizes in the cache
internal suspend fun premeasureLatexRequests(
    requests: List<ChatLatexPremeasureRequest>,
    messages: List<ChatMessage>,
    target: ChatLatexPremeasureTarget,
    sizeCache: ChatSourceCache,
    context: Context,
    density: Float,
    bodyTextSizePx: Float,
    trackedRenderPerfStats: List<ChatRenderPerfStats>,
    completedTarget: MutableState<ChatLatexPremeasureTarget?>,
    conversationKey: String,
) {
    // With no requests, the target counts as done only when there are messages, so an empty
    // conversation leaves completedTarget unchanged.
    if (requests.isEmpty()) {
        if (messages.isNotEmpty()) {
            completedTarget.value = target
        }
        return
    }

    val missingRequests =
        if (completedTarget.value == target) {
            requests.filter { request ->
                when (request.displayMode) {
                    ChatLatexDisplayMode.Inline ->
                        sizeCache.lookup(request.source) == null

                    ChatLatexDisplayMode.Block ->
                        sizeCache.recentEntries[request.source.trim()] == null
                }
            }
        } else {
            requests
        }
    // Every request is already cached, so no measurement is needed.
    if (missingRequests.isEmpty()) {
        completedTarget.value = target
        return
    }

    val completeStartNanos = System.nanoTime()
    val results =
        premeasureChatRaTeXFormulas(
            density = density,
            bodyTextSizePx = bodyTextSizePx,
            requests = missingRequests,
            context = context,
        )
    // Inline sizes go into entries through putBounded, keyed by the trimmed source. Block sizes go
    // through store with the untrimmed source.
    results.forEach { result ->
        val size = result.sizeDp
        when (result.request.displayMode) {
            ChatLatexDisplayMode.Inline ->
                sizeCache.putBounded(
                    sizeCache.entries,
                    result.request.source.trim(),
                    size,
                ) { size }
            ChatLatexDisplayMode.Block ->
                sizeCache.store(result.request.source, size)
        }
    }
    // The timing message is built and logged only when render perf stats are tracked.
    if (trackedRenderPerfStats.isNotEmpty()) {
        ChatPerfStats.logPerfEvent("latex_premeasure_complete") {
            buildPremeasureCompleteMessage(
                conversationKey = conversationKey,
                startNanos = completeStartNanos,
                requested = missingRequests,
                measured = results,
            )
        }
    }
    completedTarget.value = target
}
