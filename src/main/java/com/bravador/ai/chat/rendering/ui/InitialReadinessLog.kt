/*
 * Emits a markdown readiness log event for the initial reveal, gated by an attempt counter so it
 * does not log on every call.
 */
package com.bravador.ai.chat.rendering.ui

import com.bravador.ai.chat.AttemptCounter
import com.bravador.ai.chat.elapsedMillis
import com.bravador.ai.chat.logPerfEvent
import com.bravador.ai.chat.shortId
import chat.render.ChatMarkdownSourceDescriptor

fun logInitialReadiness(
    isInitialRevealPending: Boolean,
    initialReadinessLogState: AttemptCounter,
    isInitialMarkdownReady: Boolean,
    sessionId: String,
    initialMarkdownSources: List<ChatMarkdownSourceDescriptor>,
    initialMarkdownScheduledCount: Int,
    initialMarkdownReadyCount: Int,
    isMarkdownLayoutReady: Boolean,
    initialMarkdownStartedAtNanos: Long,
): Unit {
  // This logs only while the initial reveal is pending, and then only if the counter grants
  // another attempt or markdown is already ready; nextAttempt() is still called, and so consumed,
  // when markdown is ready, but never once the reveal is no longer pending.
  if (!isInitialRevealPending ||
      !(initialReadinessLogState.nextAttempt() != null || isInitialMarkdownReady)
  ) {
    return
  }
  logPerfEvent(eventName = "markdown_initial_readiness") {
    buildString {
      append("sessionSuffix=")
      append(sessionId.shortId())
      append(" initial=")
      append(initialMarkdownSources.size)
      append(" scheduledInitial=")
      append(initialMarkdownScheduledCount)
      append(" readyInitial=")
      append(initialMarkdownReadyCount)
      append(" layoutReady=")
      append(isMarkdownLayoutReady)
      append(" ready=")
      append(isInitialMarkdownReady)
      append(" elapsedMs=")
      append(initialMarkdownStartedAtNanos.elapsedMillis())
    }
  }
}
