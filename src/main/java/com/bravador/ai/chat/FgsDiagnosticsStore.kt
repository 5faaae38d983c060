/*
 * Keeps foreground-service diagnostics as one immutable snapshot in an AtomicReference, replaced
 * lock-free by record. Each record call copies the current values, filters the incoming fields to
 * known keys with Long, Int or Boolean values, and applies lifecycle and budget rules before a
 * compare-and-set. Failed swaps retry a fixed number of times and then bump a counter.
 * snapshotContexts reads the latest snapshot together with that counter for a crash report.
 */
package com.bravador.ai.chat

import java.util.concurrent.atomic.AtomicInteger
import java.util.concurrent.atomic.AtomicReference

class FgsDiagnosticsStore {
    /**
     * Sequence 0 marks a store with nothing recorded yet.
     */
    val state = AtomicReference(FgsDiagnosticsState(emptyMap(), emptyList(), 0L))
    /**
     * Counts updates dropped after every compare-and-set attempt failed.
     */
    val missedUpdates = AtomicInteger()

    fun record(
        action: ChatFgsDiagnosticRecorder.Action,
        elapsedRealtime: Long,
        uptime: Long,
        vararg fields: Pair<String, Any?>,
    ) {
        // Each attempt rebuilds the next state from a fresh read, so a lost race never applies
        // stale values.
        repeat(DIAGNOSTIC_UPDATE_RETRIES) {
            val previous = state.get()
            val nextValues = previous.values.toMutableMap()
            // Fields with unknown keys or other value types are dropped, so service_stage can only
            // be set from action.name below.
            val accepted = fields.filter { (key, value) ->
                key in allKeys && (value is Long || value is Int || value is Boolean)
            }
            val snapshotServiceEpoch = accepted.firstOrNull { (key) ->
                key == "service_epoch"
            }?.second as? Long
            val currentServiceEpoch = nextValues["service_epoch"] as? Long ?: 0L
            // A snapshot whose service_epoch is below the stored one, for example 2 against 3,
            // belongs to an older service instance.
            val servicePuzzle = snapshotServiceEpoch != null && snapshotServiceEpoch < currentServiceEpoch
            // Samples from an older service epoch or taken after Destroy are dropped.
            if (
                action == ChatFgsDiagnosticRecorder.Action.Sample &&
                (servicePuzzle || nextValues["service_stage"] == "Destroy")
            ) return
            val snapshotBudgetId = accepted.firstOrNull { (key) ->
                key == "budget_id"
            }?.second as? Long
            val currentBudgetId = nextValues["budget_id"] as? Long ?: 0L
            // With a stored budget_id of 5, a snapshot carrying 3 is stale: its budget keys are
            // skipped, its other keys still apply, and BudgetScheduled clears nothing.
            val stalePuzzle = snapshotBudgetId != null && snapshotBudgetId < currentBudgetId
            // For an older service epoch on a non-sample action, no values change; only the
            // last-time keys, the sequence and a timeline entry are updated.
            if (!servicePuzzle) {
                if (action == ChatFgsDiagnosticRecorder.Action.Create) {
                    (serviceKeys - sessionKeys + sampleKeys).forEach(nextValues::remove)
                }
                if (
                    action == ChatFgsDiagnosticRecorder.Action.BudgetScheduled &&
                    !stalePuzzle
                ) {
                    // A new budget clears the previous budget's results but keeps background,
                    // playback and the last visibility and playback times.
                    budgetKeys
                        .filterNot {
                            it == "background" || it == "playback" ||
                                it == "visibility_ms" || it == "playback_ms"
                        }
                        .forEach(nextValues::remove)
                }
                accepted.forEach { (key, value) ->
                    // An older budget generation does not overwrite the budget keys of a newer one.
                    if (!(stalePuzzle && key in budgetKeys)) {
                        nextValues[key] = value
                    }
                }
                if (action == ChatFgsDiagnosticRecorder.Action.Visibility) {
                    nextValues["visibility_ms"] = elapsedRealtime
                }
                if (action == ChatFgsDiagnosticRecorder.Action.Playback) {
                    nextValues["playback_ms"] = elapsedRealtime
                }
                // Lifecycle actions record themselves as the current service stage.
                if (action in stageActions) {
                    nextValues["service_stage"] = action.name
                }
            }
            // The last elapsed and uptime times are written on every stored update, including ones
            // whose values were otherwise ignored.
            val next = nextValues.also {
                it["last_elapsed_ms"] = elapsedRealtime
                it["last_uptime_ms"] = uptime
            }
            val nextSequence = previous.sequence + 1L
            val nextTimeline = if (action == ChatFgsDiagnosticRecorder.Action.Sample) {
                // Samples update values but add no timeline entry.
                previous.timeline
            } else {
                val details = accepted.joinToString(",") { (key, value) -> "$key=$value" }
                val timelineEntry = "$nextSequence:${elapsedRealtime}/${uptime}:${action.name}:$details"
                (previous.timeline + timelineEntry.take(140)).takeLast(12)
            }
            val nextState = FgsDiagnosticsState(next, nextTimeline, nextSequence)
            if (state.compareAndSet(previous, nextState)) return
        }
        // Every attempt lost the race; count the dropped update.
        missedUpdates.incrementAndGet()
    }

    /**
     * What a crash report gets: the recorded values and the timeline, as two Sentry contexts; empty
     * while nothing has been recorded.
     */
    fun snapshotContexts(): Map<String, Map<String, Any?>> {
        val current = state.get()
        if (current.sequence == 0L) return emptyMap()
        return mapOf(
            "chat_fgs_state" to current.values,
            "chat_fgs_timeline" to mapOf("entries" to current.timeline, "missed_updates" to missedUpdates.get()),
        )
    }

    companion object {
        /**
         * Number of compare-and-set attempts before an update is counted as missed.
         */
        private const val DIAGNOSTIC_UPDATE_RETRIES = 4
        private val serviceKeys = setOf(
            "service_epoch", "service_stage", "start_id", "fgs_type",
            "active_sessions", "leases", "lease_count", "detached",
            "stop_decision", "stop_result", "start_requested",
            "service_created_ms",
        )
        private val sessionKeys = setOf("active_sessions", "leases", "lease_count", "detached")
        private val budgetKeys = setOf(
            "background", "playback", "budget_id", "due_elapsed_ms",
            "due_uptime_ms", "budget_late_ms", "budget_completed",
            "budget_cancelled", "budget_deferred", "visibility_ms", "playback_ms",
            "detach_completed",
        )
        private val sampleKeys = setOf(
            "last_elapsed_ms", "last_uptime_ms", "sample_elapsed_ms",
            "sample_uptime_ms", "worker_gap_ms", "sleep_gap_ms", "main_probe_ms",
            "main_ack_ms", "main_delay_ms", "interactive", "power_save", "idle",
        )
        /**
         * Keys accepted from record fields; anything else is ignored.
         */
        private val allKeys = serviceKeys + budgetKeys + sampleKeys
        /**
         * Actions that overwrite service_stage with their own name, which is how Destroy blocks
         * later samples.
         */
        private val stageActions = setOf(
            ChatFgsDiagnosticRecorder.Action.Create,
            ChatFgsDiagnosticRecorder.Action.StartCommand,
            ChatFgsDiagnosticRecorder.Action.PromoteBegin,
            ChatFgsDiagnosticRecorder.Action.PromoteReturned,
            ChatFgsDiagnosticRecorder.Action.PromoteFailed,
            ChatFgsDiagnosticRecorder.Action.Destroy,
            ChatFgsDiagnosticRecorder.Action.TimeoutEnter,
            ChatFgsDiagnosticRecorder.Action.StopForegroundBegin,
            ChatFgsDiagnosticRecorder.Action.StopForegroundReturned,
            ChatFgsDiagnosticRecorder.Action.StopForegroundFailed,
            ChatFgsDiagnosticRecorder.Action.StopSelfBegin,
            ChatFgsDiagnosticRecorder.Action.StopSelfReturned,
            ChatFgsDiagnosticRecorder.Action.StopSelfFailed,
        )
    }
}

/** The recorded diagnostic values, the last timeline entries and the record sequence. */
data class FgsDiagnosticsState(val values: Map<String, Any?>, val timeline: List<String>, val sequence: Long)
