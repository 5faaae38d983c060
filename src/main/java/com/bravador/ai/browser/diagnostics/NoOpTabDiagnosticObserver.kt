/*
 * Serves as a DiagnosticSink that reports itself disabled and discards every record call, for use
 * wherever a sink is required but nothing should be recorded.
 */
package com.bravador.ai.browser.diagnostics


internal object NoOpTabDiagnosticObserver : DiagnosticSink {
    override fun isEnabled(): Boolean = false
    /**
     * The before and after lambdas are never invoked, so no tab input is built.
     */
    override fun recordTabEvent(
        source: TabDiagnosticSource,
        before: () -> TabDiagnosticInput, after: () -> TabDiagnosticInput,
        ticket: TabDiagnosticTicket
    ) = Unit
    override fun recordEvent(
        name: String,
        source: TabDiagnosticSource,
        ticket: TabDiagnosticTicket?,
        facts: Map<String, String>
    ) = Unit
    override fun recordNavigation(
        ticket: TabDiagnosticTicket?,
        initialCount: Int,
        committedCount: Int,
        historyCount: Int,
        reloadCount: Int,
        startMs: Long?,
        finishMs: Long?,
        cacheGuid: String
    ) = Unit
    override fun recordError(
        stage: String,
        ticket: TabDiagnosticTicket?,
        e: Exception
    ) = Unit
    /**
     * The callback is never run, so any work inside it does not happen when this sink is used.
     */
    override fun recordTimed(
        name: String,
        source: TabDiagnosticSource,
        ticket: TabDiagnosticTicket?,
        callback: () -> TabDiagnosticInput
    ) = Unit
}
