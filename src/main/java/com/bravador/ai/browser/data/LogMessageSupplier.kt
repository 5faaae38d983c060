/*
 * Builds log text lazily, so a sync scheduler line or a pinch-trace summary is formatted only when
 * the supplier is invoked. Each constructor stores its arguments in untyped slots, and invoke
 * casts them back according to kind. The first constructor expects kind 0 or 1, because any other
 * value takes the pinch branch, whose casts do not fit sync arguments. The PinchTraceState
 * reference is captured at construction, but its sample buffer is read at invoke time.
 */
package com.bravador.ai.browser.data

import com.bravador.ai.home.PinchTraceState
import java.util.TreeMap
import kotlin.math.abs

/**
 * Builds a log message on demand. [kind] selects the message:
 * 0 = sync scheduler backoff, 1 = sync retry scheduled, 2 = pinch trace summary.
 */
class LogMessageSupplier : () -> String {
    /**
     * 0 and 1 select the scheduler lines; every other value, not only 2, takes the pinch summary
     * branch.
     */
    private val kind: Int
    /**
     * first, second and value hold constructor arguments as Any? and are cast back to their real
     * types inside invoke.
     */
    private val first: Any?
    private val second: Any?
    private val value: Any?
    private val nowMillis: Long

    constructor(
        trigger: BrowserSyncTrigger,
        mode: BrowserSyncRunMode,
        schedulerState: PromptResolver,
        nowMillis: Long,
        kind: Int,
    ) {
        this.kind = kind
        first = trigger
        second = mode
        // The scheduler state supplies nextAllowedAtMillis for kind 0 and consecutiveFailures for
        // kind 1.
        value = schedulerState
        this.nowMillis = nowMillis
    }

    constructor(
        pinchTraceState: PinchTraceState,
        reason: String,
        durationMillis: Long,
        sampleFlags: TreeMap<*, *>,
    ) {
        kind = 2
        first = pinchTraceState
        second = reason
        // The nowMillis slot is reused to carry the trace duration, which is printed as
        // durationMs.
        nowMillis = durationMillis
        value = sampleFlags
    }

    override fun invoke(): String {
        return when (kind) {
            0 ->
                "browser sync scheduler backoff trigger=$first mode=$second nextAllowedAt=${(value as PromptResolver).nextAllowedAtMillis} now=$nowMillis"
            // For kind 1, the nowMillis slot is printed as delayMillis, so callers pass the retry
            // delay there rather than the current time.
            1 ->
                "browser sync scheduler retry scheduled trigger=$first mode=$second failures=${(value as PromptResolver).consecutiveFailures} delayMillis=$nowMillis"
            else -> {
                val pinchTraceState = first as PinchTraceState
                val reason = second as String
                val sampleFlags = value as TreeMap<*, *>
                val samples = pinchTraceState.sampleBuffer
                val sampleCount = samples.size
                // dropped reports the state's sampleCount field, while samples reports the
                // buffer's size; the two values are read independently.
                val droppedCount = pinchTraceState.sampleCount
                // Each maximum falls back to zero when the buffer is empty; for nullable timings
                // it also does so when every value is null.
                val maxGapMs = samples.mapNotNull { it.input.stepBudgetMs }.maxOrNull() ?: 0L
                val maxFilterMs = samples.mapNotNull { it.input.filterDurationMs }.maxOrNull() ?: 0L
                // Progress deltas are compared by absolute value, so a large negative step counts
                // as large; they print with 4 decimals, and the dp and millisecond figures print
                // with 2.
                val maxRawStep = PinchTraceState.formatDecimal(
                    samples.map { abs(it.rawProgressDelta) }.maxOrNull() ?: 0f,
                    4,
                )
                val maxFilteredStep = PinchTraceState.formatDecimal(
                    samples.map { abs(it.stabilizedProgressDelta) }.maxOrNull() ?: 0f,
                    4,
                )
                val maxCentroidStep = PinchTraceState.formatDecimal(
                    samples.map { it.centroidStepDp }.maxOrNull() ?: 0f,
                    2,
                )
                val maxRenderStep = PinchTraceState.formatDecimal(
                    samples.map { it.renderTranslationStepDp }.maxOrNull() ?: 0f,
                    2,
                )
                val maxCallbackDuration = PinchTraceState.formatDecimal(
                    samples.map { it.input.callbackDurationMs }.maxOrNull() ?: 0f,
                    2,
                )
                // Keys must be Strings and values Ints, or the casts fail; entries join in the
                // TreeMap's sorted key order, so {a=1, b=3} prints a,bx3.
                val sampleFlagsDescription = if (sampleFlags.isEmpty()) {
                    "none"
                } else {
                    sampleFlags.entries.joinToString(",") { entry ->
                        val sampleCount = entry.value as Int
                        if (sampleCount == 1) entry.key as String else "${entry.key}x$sampleCount"
                    }
                }
                "pinchTrace summary trace=${pinchTraceState.traceId} reason=$reason destination=see-state-log durationMs=$nowMillis samples=$sampleCount dropped=$droppedCount maxGapMs=$maxGapMs maxFilterGapMs=$maxFilterMs maxRawStep=$maxRawStep maxFilteredStep=$maxFilteredStep maxCentroidStepDp=$maxCentroidStep maxRenderStepDp=$maxRenderStep maxCallbackMs=$maxCallbackDuration flags=$sampleFlagsDescription"
            }
        }
    }
}
