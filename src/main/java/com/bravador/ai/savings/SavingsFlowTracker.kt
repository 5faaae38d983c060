/*
 * Tracks one run of the savings flow and sends each step as an "app_feature_result" analytics
 * event, built by AnalyzeTracker.createEvent and passed to AnalyticsInitializer.track. Each
 * instance gets a random flow id and a start time from the elapsed-realtime clock. start emits the
 * "launch" stage once, and report sends the later stages. Each instance records the shared
 * sessionCounter when it is created, so raising that counter silences every tracker created before
 * the change.
 */
package com.bravador.ai.savings

import android.os.SystemClock
import com.bravador.ai.analytics.AnalyticsInitializer
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analytics.AnalyticsEvent
import java.util.UUID

class SavingsFlowTracker(params: Map<String, String>) {
    private val flowId = UUID.randomUUID().toString()
    /**
     * The elapsed-realtime clock is monotonic, so durations are not thrown off by changes to the
     * wall clock.
     */
    private val clock = SystemClock::elapsedRealtime
    private val eventSink: (AnalyticsEvent) -> Unit = AnalyticsInitializer::track
    /**
     * Captured once here and compared with the live counter on every report.
     */
    private val generation = sessionCounter
    private val startElapsed = clock()
    // Identifiers longer than 64 characters (or with other than ASCII letters, digits and "._-") are not reported.
    private val itemId = params["item_id"]?.takeIf { id -> id.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it in "._-" } }
        ?.takeIf { it.length <= 64 }
    private var launched = false
    var reported = false

    fun start(result: String, account: String) {
        // Repeated start calls emit nothing after the first.
        if (launched) return
        launched = true
        report(stage = "launch", result = result, reasonCode = account)
    }

    fun report(
        stage: String,
        result: String,
        reasonCode: String? = null,
        targetPlatform: String? = null,
        attemptId: String? = null,
    ) {
        // Reports from an earlier session are dropped.
        if (generation != sessionCounter) return
        // Null values, such as an itemId rejected above, stay in the map as null entries.
        val common = mapOf(
            "item_id" to itemId,
            "flow_id" to flowId,
            "stage" to stage,
            "result" to result,
        )
        // "link" events carry attempt and platform instead of reason and duration.
        val extras = if (stage == "link") {
            mapOf(
                "attempt_id" to attemptId,
                "target_platform" to targetPlatform,
            )
        } else {
            // Duration example: a start at 1000 ms and a report at 1450 ms gives "450"; negative
            // differences become "0".
            mapOf(
                "reason_code" to reasonCode,
                "duration_ms" to (clock() - startElapsed).coerceAtLeast(0)
                    .toString(),
            )
        }
        eventSink(
            AnalyzeTracker.createEvent(
                moduleName = "savings",
                page = "flow",
                name = "app_feature_result",
                content = common + extras,
            )
        )
    }

    companion object {
        /**
         * Shared by all instances and compared in report.
         */
        var sessionCounter = 0L
    }
}
