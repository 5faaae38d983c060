/*
 * Reconciles the scheduler's markdown render entries with the visible markdown sources. Sources
 * are filtered and selected into render requests, and entries whose keys are no longer requested
 * are torn down. New or changed requests get a freshly built state, which is passed to the
 * scheduler and signalled on the entry's updates. Nothing runs until markdown layout is ready.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.State
import com.bravador.ai.chat.rendering.data.MarkdownRenderEntry
import com.bravador.ai.chat.rendering.data.MarkdownRenderScheduler
import com.bravador.ai.chat.rendering.data.MarkdownRenderState
import com.bravador.ai.chat.rendering.model.ChatMarkdownRenderPlanRequest
import com.bravador.ai.chat.rendering.model.MarkdownLayoutKey
import com.bravador.ai.chat.rendering.model.VisibleMarkdownSource
import com.bravador.ai.chat.rendering.policy.ChatMarkdownPlanBuilder
import com.bravador.ai.chat.rendering.policy.MarkdownSourcePolicy

internal fun syncMarkdownRenderEntries(
    isMarkdownLayoutReady: Boolean,
    visibleMarkdownSources: List<VisibleMarkdownSource>,
    scheduler: MarkdownRenderScheduler,
    initial_markdown_source_keys: LinkedHashSet<String>,
    nearbyPriority: State<NearbyPriority>,
    markdownConfiguration: MarkdownLayoutKey,
) {
    if (!isMarkdownLayoutReady) {
        return
    }
    val requests = scheduler.entries
    val source_requests = visibleMarkdownSources
        .asSequence()
        .filter(
            InitialMarkdownSourceFilter(
                initial_markdown_source_keys = initial_markdown_source_keys,
                nearbyPriority = nearbyPriority,
            ),
        )
        .let(MarkdownSourcePolicy::select)
        .map { source ->
            ChatMarkdownRenderPlanRequest(
                key = source.key,
                source = source.source,
                layout = markdownConfiguration,
                priority = source.priority,
            )
        }
    val keys = source_requests.mapTo(HashSet()) { request -> request.key }
    // Each stale key is removed, its updates are closed, its job is cancelled, and the scheduler
    // is told through onRemoved. filterNot copies the keys first, so removal does not disturb the
    // iteration.
    requests.keys.filterNot { it in keys }.forEach { key ->
        requests.remove(key)?.let { entry ->
            entry.updates.close()
            entry.job.cancel()
        }
        scheduler.onRemoved(key)
    }
    source_requests.forEach { request ->
        val entry = requests.getOrPut(request.key) {
            MarkdownRenderEntry(scheduler = scheduler, key = request.key)
        }
        check(request.key == entry.key)
        // An unchanged request is skipped, so repeated syncs with the same sources rebuild no
        // plans and send no updates.
        if (entry.request == request) {
            return@forEach
        }
        entry.request = request
        // The plan is built from the entry's previous request and plan. coalesced is true when the
        // new request equals previousRequest.
        val state = MarkdownRenderState(
            request = request,
            cached_plan = ChatMarkdownPlanBuilder.build(
                request = request,
                previous_request = entry.previousRequest,
                previous_cached_plan = entry.plan,
            ),
            coalesced = entry.previousRequest == request,
        )
        entry.state = state
        entry.scheduler.onState(state)
        // The Unit signal carries no data. The new state is already stored on the entry and passed
        // to the scheduler before the signal is sent.
        entry.updates.trySend(Unit)
    }
}
