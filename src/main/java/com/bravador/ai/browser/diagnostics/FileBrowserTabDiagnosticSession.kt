/*
 * Holds one profile's tab diagnostics and hands each record call to a TabDiagnosticsRecorder that
 * finish() creates lazily. Until then, and after stop(), every record call does nothing. Each call
 * first checks both a flag that only stop() clears and the injected enabledCheck. Any exception a
 * record call throws is swallowed, so diagnostics never fail the caller. The recorder writes to a
 * DiagnosticStore in a subdirectory of storageDir named by hashProfile(profile).
 */
package com.bravador.ai.browser.diagnostics

import android.os.SystemClock
import com.bravador.ai.tabbitspace.BravadorSpaceCallback
import java.io.File
import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class FileBrowserTabDiagnosticSession(
    private val config: TabDiagnosticConfig,
    private val profile: String,
    private val storageDir: File,
    private val enabledCheck: () -> Boolean,
    private val tabSource: BravadorSpaceCallback,
    private val wall: () -> Long = { System.currentTimeMillis() },
    private val monotonic: () -> Long = { SystemClock.elapsedRealtime() }
) : DiagnosticSession {

    // Starts true and is never set back once stop() clears it, so a stopped session stays disabled
    // for good.
    private val active = AtomicBoolean(true)
    private val store = DiagnosticStore(File(storageDir, hashProfile(profile)), config)
    // Conflated, so it keeps at most the latest pending signal; stop() closes it.
    private val channel = Channel<Unit>(Channel.CONFLATED)
    // The SupervisorJob keeps one failed child from cancelling its siblings; stop() cancels the
    // whole scope.
    private val sessionScope = CoroutineScope(Dispatchers.IO.plus(SupervisorJob()))
    // Serializes finish() so two callers can't each build a recorder.
    private val mutex = Mutex()
    // Volatile so record calls on other threads see the recorder as soon as finish() sets it or
    // stop() clears it.
    @Volatile
    private var activeSession: TabDiagnosticsRecorder? = null
    private var sessionJob: Job? = null

    // enabledCheck is evaluated on every call, so turning it off mutes recording at once without
    // stopping the session.
    override fun isEnabled(): Boolean {
        return active.get() && enabledCheck()
    }

    override fun recordTabEvent(
        source: TabDiagnosticSource,
        before: () -> TabDiagnosticInput, after: () -> TabDiagnosticInput,
        ticket: TabDiagnosticTicket
    ) {
        // The before and after lambdas are only passed on, never run here, so a disabled session
        // costs nothing to build snapshots.
        if (!isEnabled()) return
        try {
            // The safe call makes this a no-op until finish() has created the recorder.
            activeSession?.recordTabEvent(source, before, after, ticket)
        } catch (e: Exception) {
            // Recording failures are ignored
        }
    }

    override fun recordEvent(
        name: String,
        source: TabDiagnosticSource,
        ticket: TabDiagnosticTicket?,
        facts: Map<String, String>
    ) {
        if (!isEnabled()) return
        try {
            activeSession?.recordEvent(name, source, ticket, facts)
        } catch (e: Exception) {
            // Recording failures are ignored
        }
    }

    override fun recordNavigation(
        ticket: TabDiagnosticTicket?,
        initialCount: Int,
        committedCount: Int,
        historyCount: Int,
        reloadCount: Int,
        startMs: Long?,
        finishMs: Long?,
        cacheGuid: String
    ) {
        if (!isEnabled()) return
        try {
            activeSession?.recordNavigation(
                ticket, initialCount, committedCount, historyCount, reloadCount, startMs, finishMs, cacheGuid
            )
        } catch (e: Exception) {
            // Recording failures are ignored
        }
    }

    override fun recordError(
        stage: String,
        ticket: TabDiagnosticTicket?,
        e: Exception
    ) {
        if (!isEnabled()) return
        // Cancellation is the normal end of a coroutine, so it is not recorded as an error.
        if (e is CancellationException) return
        try {
            activeSession?.recordError(stage, ticket, e)
        } catch (failure: Exception) {
            // Recording failures are ignored
        }
    }

    override fun recordTimed(
        name: String,
        source: TabDiagnosticSource,
        ticket: TabDiagnosticTicket?,
        callback: () -> TabDiagnosticInput
    ) {
        if (!isEnabled()) return
        try {
            activeSession?.recordTimed(name, source, ticket, callback)
        } catch (e: Exception) {
            // Recording failures are ignored
        }
    }

    // The check outside the lock is a cheap fast path. The check inside is repeated because
    // another caller may have built the recorder while this one waited on the mutex.
    override suspend fun finish() {
        if (!isEnabled()) return
        if (activeSession != null) return
        mutex.withLock {
            if (!isEnabled() || activeSession != null) return
            try {
                withContext(Dispatchers.IO) {
                    activeSession = TabDiagnosticsRecorder(
                        tabSource = tabSource,
                        store = store,
                        config = config,
                        clock = wall,
                        monotonic = monotonic
                    )
                }
            } catch (e: CancellationException) {
                // Cancellation is rethrown so it reaches the caller. Other failures leave
                // activeSession null, so a later finish() can retry.
                throw e
            } catch (e: Exception) {
                // A failed start leaves the session unset
            }
        }
    }

    override fun stop() {
        // The flag is cleared first so that concurrent record calls and finish() bail out before
        // the recorder is stopped and dropped.
        active.set(false)
        activeSession?.stop()
        activeSession = null
        sessionJob?.cancel()
        sessionScope.coroutineContext[Job]?.cancel()
        channel.close()
    }
}
