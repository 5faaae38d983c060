/*
 * Watches the lazy list's visible items and the current plan, and turns them into a window of
 * owner and message keys around the viewport. It hands each new window to scheduleVisibleBodies so
 * markdown bodies near the screen are scheduled first. A new window is acted on only when its key
 * sets change. The other arguments are read once per call and reused for every window until the
 * collecting coroutine ends.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import com.bravador.ai.chat.AttemptCounter
import com.bravador.ai.chat.rendering.data.ChatMarkdownRenderPlanScheduler
import com.bravador.ai.chat.rendering.policy.ChatMarkdownViewportPriority
import com.bravador.ai.chat.rendering.policy.entryIdentityKey
import kotlinx.coroutines.flow.distinctUntilChanged
import chat.render.ChatMarkdownSourceDescriptor
import chat.render.MarkdownLayoutKey
import chat.render.MessageListPlan

internal suspend fun observeMarkdownSchedule(
  isMarkdownLayoutReady: Boolean,
  messageListState: LazyListState,
  schedulerPlan: MutableState<MessageListPlan>,
  visibleMarkdownSources: List<ChatMarkdownSourceDescriptor>,
  initialMarkdownSourceKeys: Set<String>,
  isInitialRevealPending: Boolean,
  scheduler: ChatMarkdownRenderPlanScheduler,
  initialScheduleLogState: AttemptCounter,
  markdownLayoutKey: MarkdownLayoutKey,
  mergedBodyOwnerKeys: Set<String>,
  sessionId: String,
): Unit {
  // Before layout is ready, no flow is collected, so nothing is scheduled on this call.
  if (!isMarkdownLayoutReady) {
    return
  }
  // The flow re-runs whenever the list layout or schedulerPlan.value changes, because both are
  // snapshot state read inside this block.
  snapshotFlow {
        computeVisibleWindow(
            messageListState = messageListState,
            schedulerPlan = schedulerPlan,
        )
      }
      .distinctUntilChanged(areEquivalent = ::sameWindow)
      .collect { priority: ChatMarkdownViewportPriority ->
        scheduleVisibleBodies(
            scheduler = scheduler,
            sources = visibleMarkdownSources,
            initialKeys = initialMarkdownSourceKeys,
            isInitialRevealPending = isInitialRevealPending,
            layoutKey = markdownLayoutKey,
            priority = priority,
            mergedBodyKeys = mergedBodyOwnerKeys,
            logState = initialScheduleLogState,
            sessionId = sessionId,
        )
      }
}

/** Collects owner and message keys of the visible entries plus four entries of read-ahead on each side. */
private fun computeVisibleWindow(
  messageListState: LazyListState,
  schedulerPlan: MutableState<MessageListPlan>,
): ChatMarkdownViewportPriority {
  val visibleIndexes = messageListState.layoutInfo.visibleItemsInfo.map { it.index }
  val entries = schedulerPlan.value.entries
  // With no visible items, the -1 values fall into the empty-window case below.
  val firstVisible = visibleIndexes.firstOrNull() ?: -1
  val lastVisible = visibleIndexes.lastOrNull() ?: -1
  if (entries.isEmpty() || firstVisible < 0 || lastVisible < firstVisible) {
    return ChatMarkdownViewportPriority(
        firstVisibleEntryIndex = -1,
        lastVisibleEntryIndex = -1,
        ownerKeys = emptySet(),
        messageKeys = emptySet(),
    )
  }
  // List item indexes are used directly as entry indexes; for visible items 10..14 in 30 entries
  // the window is 6..18, and for items 2..5 it starts at 0.
  val first = (firstVisible - 4).coerceIn(0, entries.size)
  // If the visible range runs past the entries, first can exceed last, and the loop then adds no
  // keys.
  val last = (lastVisible + 4).coerceAtMost(entries.lastIndex)
  val owners = linkedSetOf<String>()
  val messages = linkedSetOf<String>()
  for (idx in first..last) {
    val entry = entries[idx]
    // Entries without an identity key or base key add nothing; linked sets drop duplicates and
    // keep list order, while sameWindow compares by set equality only.
    entry.entryIdentityKey()?.let(owners::add)
    entry.baseKey?.let(messages::add)
  }
  return ChatMarkdownViewportPriority(
      firstVisibleEntryIndex = firstVisible,
      lastVisibleEntryIndex = lastVisible,
      ownerKeys = owners,
      messageKeys = messages,
  )
}

private fun sameWindow(a: ChatMarkdownViewportPriority, b: ChatMarkdownViewportPriority): Boolean =
    a.ownerKeys == b.ownerKeys && a.messageKeys == b.messageKeys
