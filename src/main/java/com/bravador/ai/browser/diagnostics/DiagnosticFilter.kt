package com.bravador.ai.browser.diagnostics

/**
 * Kinds 0 and 1 match records and closed tabs outside the recorder's retention window;
 * any other kind matches closed tabs whose local id is in the captured set.
 */
internal class DiagnosticFilter(private val capture: Any, private val kind: Int) : (Any) -> Boolean {
    override fun invoke(value: Any): Boolean {
        return when (kind) {
            0 -> {
                val recorder = capture as TabDiagnosticsRecorder
                val record = value as TabDiagnosticRecord
                val retention = recorder.retentionWindow()

                val age = recorder.wallClock.invoke() - record.wallTime

                // A negative age, meaning a timestamp later than the current clock, also counts as
                // outside the window.
                age < 0L || age > retention
            }
            1 -> {
                val recorder = capture as TabDiagnosticsRecorder
                val closed = value as TabDiagnosticClosed
                val retention = recorder.retentionWindow()

                val age = recorder.wallClock.invoke() - closed.wallTime

                age < 0L || age > retention
            }
            else -> (capture as Set<*>).contains((value as TabDiagnosticClosed).row.local)
        }
    }
}
