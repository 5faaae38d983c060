/*
 * Suspends for the delay, logs a diagnostic for the budget that includes how late it fired, then
 * runs the callback.
 */
package com.bravador.ai.chat

import android.os.SystemClock
import kotlinx.coroutines.delay

private suspend fun scheduledBudgetJob(delayMillis: Long, budget: Long, action: () -> Unit, dueElapsed: Long) {
  delay(delayMillis)

  // Lateness is elapsed realtime minus dueElapsed, and 0 is logged if reading the clock throws.
  ChatFgsDiagnostics.record(
    ChatFgsDiagnosticRecorder.Action.BudgetFired,
    "budget_id" to budget,
    "budget_late_ms" to runCatching { SystemClock.elapsedRealtime() - dueElapsed }.getOrDefault(0L),
  )

  action()
}
