/*
 * Turns each viewport priority emitted by a flow into a new Markdown render-plan schedule. On each
 * emit the sources, paired with their original indices, are sorted by
 * ChatMessagePriorityComparator for that viewport. The sorted list then goes through
 * MarkdownChunkPolicy.prioritizeSources. Each resulting source becomes a request sharing the same
 * layout key, and all requests go to the render-plan scheduler in one call.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.AttemptCounter
import com.bravador.ai.chat.ChatPerfStats
import com.bravador.ai.chat.rendering.data.ChatMarkdownRenderPlanScheduler
import com.bravador.ai.chat.rendering.policy.ChatMarkdownViewportPriority
import com.bravador.ai.chat.rendering.policy.ChatMessagePriorityComparator
import com.bravador.ai.chat.rendering.policy.MarkdownChunkPolicy
import kotlinx.coroutines.flow.FlowCollector
import chat.render.ChatMarkdownRenderPlanRequest
import chat.render.ChatMarkdownSourceDescriptor
import chat.render.MarkdownLayoutKey

internal class MarkdownScheduleCollector(
  private val sources: List<ChatMarkdownSourceDescriptor>,
  private val initialSourceKeys: LinkedHashSet<String>,
  private val scheduleEnabled: Boolean,
  private val sourceRepository: ChatMarkdownRenderPlanScheduler,
  private val scheduler: AttemptCounter,
  private val itemState: MarkdownLayoutKey,
  private val knownKeys: Set<String>,
  private val sessionKey: String?
) : FlowCollector<ChatMarkdownViewportPriority> {
  override suspend fun emit(value: ChatMarkdownViewportPriority) {
    val viewportPriority = value
    val orderedSources = MarkdownChunkPolicy.prioritizeSources(
      sources
        .withIndex()
        .sortedWith(
          ChatMessagePriorityComparator(
            scheduleEnabled = scheduleEnabled,
            initialSourceKeys = initialSourceKeys,
            viewportPriority = viewportPriority
          )
        )
    )

    val requests = orderedSources.map { source ->
      ChatMarkdownRenderPlanRequest(
        ownerKey = source.ownerKey,
        source = source.text,
        layoutKey = itemState,
        prewarm = source.isStreaming,
        initialRequest = source.ownerKey in knownKeys
      )
    }
    val delta = sourceRepository.schedule(requests)
    // Scheduling happens whether or not this logs. Because && short-circuits, nextAttempt is not
    // called when scheduling is disabled. The summary is passed as a ChatRenderLambda in mode 0,
    // so its string is built only when that lambda is invoked.
    if (scheduleEnabled && scheduler.nextAttempt() != null) {
      ChatPerfStats.logPerfEvent(
        tag = "markdown_initial_schedule",
        details = ChatRenderLambda(requests, initialSourceKeys, sessionKey, viewportPriority, delta, itemState, 0)
      )
    }
  }
}
