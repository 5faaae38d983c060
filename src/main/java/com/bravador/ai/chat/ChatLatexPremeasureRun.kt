/*
 * Measures LaTeX formulas for a premeasure target, stores their sizes in the shared size cache,
 * and then records the target in completedTarget. A repeat run for a target that is already
 * completed measures only formulas still missing from the cache. Measurement runs on the Default
 * dispatcher, and each result is written back by display mode. A perf summary is logged only when
 * render stats are being tracked.
 */
package com.bravador.ai.chat

import logging.ChatLog
import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend inline fun runLatexPremeasure(
    requests: List<ChatLatexPremeasureRequest>,
    messages: List<ChatMessage2>,
    target: PremeasureTarget,
    sizeCache: LatexSizeCache,
    context: Context,
    density: Float,
    bodyTextSizePx: Float,
    trackedRenderPerfStats: List<TrackedRenderStats>,
    completedTarget: MutableState<PremeasureTarget?>,
    conversationKey: String,
) {
    // With no requests, the target counts as completed only if there are messages, so an empty
    // message list leaves completedTarget unchanged.
    if (requests.isEmpty()) {
        if (messages.isNotEmpty()) {
            completedTarget.value = target
        }
        return
    }
    val storedComplete = completedTarget.value == target
    // When this target was already completed, only measure formulas whose size is not cached.
    val pendingRequests = if (storedComplete) {
        requests.filter { request ->
            val key = request.source.trim()
            when (request.displayMode) {
                ChatLatexDisplayMode.Inline -> sizeCache.findInline(request.source) == null
                ChatLatexDisplayMode.Block -> sizeCache.blockSizes[key] == null
            }
        }
    } else {
        requests
    }

    // Every formula is already cached, so the target is marked complete without any measuring.
    if (pendingRequests.isEmpty()) {
        completedTarget.value = target
        return
    }

    val measureStartNs = System.nanoTime()
    // Measuring runs on Dispatchers.Default, and this suspending call resumes once all pending
    // formulas have results.
    val measured = withContext(Dispatchers.Default) {
        premeasureChatRaTeXFormulas(density, bodyTextSizePx, pendingRequests, context)
    }
    measured.forEach { result ->
        when (result.request.displayMode) {
            ChatLatexDisplayMode.Inline -> sizeCache.putInline(
                sizeCache.inlineSizes,
                result.request.source.trim(),
                result.size,
                SizeCacheEntry(result.size, 0),
            )
            ChatLatexDisplayMode.Block -> sizeCache.putBlock(result.request.source, result.size)
        }
    }
    if (trackedRenderPerfStats.isNotEmpty()) {
        ChatLog.perf("latex_premeasure_complete") {
            formatMeasureSummary(
                conversationKey,
                measureStartNs,
                pendingRequests,
                measured,
            )
        }
    }
    // This is set after the cache writes, so a later run with the same target filters down to
    // uncached formulas only.
    completedTarget.value = target
}

/**
 * Builds the perf message. durationMs comes from ChatLog.nanosToMs applied to the start timestamp,
 * and requested and measured are list sizes.
 */
internal fun formatMeasureSummary(
    sessionKey: String,
    startNs: Long,
    requests: List<ChatLatexPremeasureRequest>,
    measured: List<LatexPremeasureResult>,
): String =
    "sessionSuffix=${ChatLog.sessionSuffix(sessionKey)}" +
        " durationMs=${ChatLog.nanosToMs(startNs)}" +
        " requested=${requests.size}" +
        " measured=${measured.size}"
