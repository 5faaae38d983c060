/*
 * Builds a pinch-trace log line from a trace event and the pinch controller, and formats it only
 * when invoked. Kind 0 gives the activated message with the trace's progress and the controller's
 * destination. Any other kind gives the cancelled message with the controller's card phase and
 * progress.
 */
package com.bravador.ai

import java.util.Locale

class PinchTraceMessage2(
    private val trace: PinchEvent,
    private val state: HomeWebBrowserPinchController,
    // 0 builds the "activated" message, anything else the "cancelled" one
    private val kind: Int,
) : () -> String {
    override fun invoke(): String =
        when (kind) {
            0 -> {
                // Locale.US keeps a dot as the decimal mark, so 0.5 becomes "0.5000" on any device
                // locale.
                val progress = String.format(Locale.US, "%.4f", trace.progress)
                val destination = state.destination.name.lowercase(Locale.ROOT)
                "pinchTrace state trace=${trace.traceId} sample=${trace.sampleIndex} phase=activated progress=$progress destination=$destination"
            }
            else -> {
                val cardPhase = state.cardPhase.name.lowercase(Locale.ROOT)
                // Unlike the activated message, this progress comes from the controller, not from
                // the trace event.
                val progress = String.format(Locale.US, "%.4f", state.progress)
                "pinchTrace state trace=${trace.traceId} sample=${trace.sampleIndex} phase=cancelled cardPhase=$cardPhase progress=$progress"
            }
        }
}
