/*
 * Keeps planning the latest render request for one owner key and hands results to the scheduler.
 * Callers set latestRequest and send a signal on the conflated channel. The single consumer
 * coroutine then runs processLatest, which plans until its result matches the latest request. The
 * processed request and result fields are shared between calls, so an unchanged request is never
 * planned twice. Setting closed stops further publishing.
 */
package com.bravador.ai.chat.rendering.data

import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import chat.render.ChatMarkdownRenderPlan
import chat.render.ChatMarkdownRenderPlanRequest

/** Milliseconds to wait before re-planning a streaming source that already has a plan. */
private const val STREAM_PLAN_INTERVAL = 32L

internal class SourceWorker(
    val scheduler: ChatMarkdownRenderPlanScheduler,
    val ownerKey: String,
) {
    /**
     * Conflated, so a burst of signals collapses into one pending wakeup, and processLatest reads
     * whatever request is latest when it runs.
     */
    val requests = Channel<Unit>(Channel.CONFLATED)
    /**
     * One consumer handles signals in order, so planning for a worker never runs concurrently.
     */
    val job = scheduler.scope.launch {
        for (signal in requests) processLatest()
    }
    var processedRequest: ChatMarkdownRenderPlanRequest? = null
    var processedResult: ChatMarkdownRenderPlan? = null
    var latestRequest: ChatMarkdownRenderPlanRequest? = null
    var scheduled: ChatMarkdownScheduledPlan? = null
    var closed = false

    /**
     * Plans [latestRequest] until the planned request is the latest one. A result is published while
     * the latest request still equals the planned one or, when streaming, extends its source.
     */
    private suspend fun processLatest() {
        if (closed) return
        var request = latestRequest ?: return
        if (processedResult != null && processedRequest == request) return
        // A streaming request with an existing plan waits 32 ms, so rapid appends are batched into
        // one re-plan.
        if (processedResult != null && request.isStreaming) {
            delay(STREAM_PLAN_INTERVAL)
            request = latestRequest ?: return
            if (processedRequest == request) return
        }
        while (true) {
            val state = scheduler.planBuilder(request, processedResult)
            val latest = latestRequest
            // Example: planned source "ab", latest "abc", same key, streaming: the result is
            // published as not current, and the loop plans again.
            val isPrefix =
                latest != null && request.isStreaming && latest.key == request.key &&
                    latest.source.startsWith(request.source)
            if (!closed && (latest == request || isPrefix)) {
                processedRequest = request
                processedResult = state
                val isCurrent = latest == request
                // The result is tagged with the latest request, so a prefix result carries the
                // newer request with isCurrent false.
                val plan = ChatMarkdownScheduledPlan(latest ?: request, state, isCurrent)
                scheduled = plan
                scheduler.onPlanReady(plan)
                if (isCurrent) return
            }
            if (closed) return
            request = latestRequest ?: return
            if (processedResult != null && processedRequest == request) return
            if (processedResult != null && request.isStreaming) {
                delay(STREAM_PLAN_INTERVAL)
                request = latestRequest ?: return
                if (processedRequest == request) return
            }
        }
    }
}
