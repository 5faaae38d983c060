/*
 * Stands in as a session for when diagnostics are off. finish() creates no recorder and returns at
 * once, and stop() has nothing to release.
 */
package com.bravador.ai.browser.diagnostics


// Session that records nothing; every method does nothing.
internal object NoOpTabDiagnosticSession : DiagnosticSession {
    override fun isEnabled(): Boolean = false
    override suspend fun finish() = Unit
    override fun stop() = Unit
    /**
     * The lambdas are dropped without being invoked.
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
     * The callback is never run, so nothing inside it executes.
     */
    override fun recordTimed(
        name: String,
        source: TabDiagnosticSource,
        ticket: TabDiagnosticTicket?,
        callback: () -> TabDiagnosticInput
    ) = Unit
}
