/*
 * Keeps a foreground service and a timed wake lock running while chat streaming leases are open.
 * createLease calls acquire, and on the first count (0 to 1) this starts the session and the wake
 * lock. Closing a lease calls removeLease and then release; when the count returns to zero, the
 * session stops and the wake lock is released. Session start and stop go through a counter from
 * ChatForegroundRegistry, locked on itself, so the service starts with the first session and stops
 * with the last, unless it is held externally. detach closes all open leases and turns later
 * acquires and new leases into no-ops.
 */
package com.bravador.ai.chat

import android.content.Context
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.logging.AppLogLevel
import java.util.LinkedHashSet
import java.util.concurrent.atomic.AtomicInteger

class ChatSessionManager(
    context: Context
) {
    val hooks = ChatForegroundServiceController(context.applicationContext, 0)
    val wakeLockHolder = ChatStreamingWakeLock(context.applicationContext)
    /** The streaming foreground session is kept from API level 34 on. */
    val enabledCheck: () -> Boolean = { android.os.Build.VERSION.SDK_INT >= 34 }
    /**
     * 300,000 ms is five minutes; the wake lock expires after this even if leases stay open.
     */
    val wakeLockTimeoutMs: Long = 300_000L
    val sessionCounter: ChatStreamingForegroundSessionCounter = ChatForegroundRegistry.sessionCounter
    /**
     * Counts acquire calls, which can exceed the size of leases because acquire is also public.
     */
    val leaseCount = AtomicInteger(0)
    val leases = LinkedHashSet<ChatStreamingForegroundLease>()

    var detached = false

    @Synchronized
    fun acquire() {
        if (detached) return
        // getAndIncrement returns the old value, so only the change from 0 to 1 starts anything.
        if (leaseCount.getAndIncrement() == 0) {
            startSession()
            acquireWakeLock()
        }
    }

    @Synchronized
    fun release() {
        // Decrements without going below zero; stays null when there was nothing to release.
        var remaining: Int? = null
        // For example, a count of 2 becomes 1 and nothing stops, while 1 becomes 0 and triggers
        // the stop. At 0 the count stays put and remaining is null, so an extra release never goes
        // negative.
        while (true) {
            val current = leaseCount.get()
            if (current == 0) {
                remaining = null
                break
            }
            val next = current - 1
            if (leaseCount.compareAndSet(current, next)) {
                remaining = next
                break
            }
        }
        if (remaining == 0) {
            try {
                stopSession()
            } finally {
                releaseWakeLock()
            }
        }
    }

    fun startSession() {
        if (!enabledCheck.invoke()) return

        val counter = sessionCounter
        val transition = synchronized(counter) {
            val previous = counter.activeSessions
            val count = previous + 1
            counter.activeSessions = count
            // The service is started only for the first session and only when not held externally.
            ChatStreamingForegroundSessionTransition(count, previous == 0 && !counter.heldExternally, false, counter.heldExternally, 0)
        }
        ChatFgsDiagnostics.record(
            ChatFgsDiagnosticRecorder.Action.Acquire,
            "active_sessions" to transition.activeCount,
        )
        AppLogger.debug("Chat", ChatStreamingForegroundLogger(transition, 1))
        if (transition.shouldStartService) {
            // A start failure is only logged; the lease count and wake lock stay as they are.
            runCatching { hooks.start() }
                .onFailure { AppLogger.log(AppLogLevel.WARNING, "Chat", it, ErrorLogMessage(it, 0)) }
        }
    }

    fun stopSession() {
        if (enabledCheck.invoke()) {
            val counter = sessionCounter
            val transition = synchronized(counter) {
                val current = counter.activeSessions
                // Stopping with no active sessions gives a transition that stops nothing.
                if (current == 0) {
                    ChatStreamingForegroundSessionTransition(0, false, false, counter.heldExternally, 0)
                } else {
                    val remaining = current - 1
                    counter.activeSessions = remaining
                    val heldExternally = counter.heldExternally
                    if (remaining == 0) {
                        // Clearing the flag on the last session lets the next first session start
                        // the service again.
                        counter.heldExternally = false
                    }
                    // Uses the flag read before it was cleared, so an externally held service is
                    // not stopped.
                    ChatStreamingForegroundSessionTransition(remaining, false, remaining == 0 && !heldExternally, heldExternally, 0)
                }
            }
            ChatFgsDiagnostics.record(
                ChatFgsDiagnosticRecorder.Action.Release,
                "active_sessions" to transition.activeCount,
            )
            AppLogger.debug("Chat", ChatStreamingForegroundLogger(transition, 0))
            if (transition.shouldStopService) {
                runCatching { hooks.stop() }
                    .onFailure { AppLogger.log(AppLogLevel.WARNING, "Chat", it, ErrorLogMessage(it, 1)) }
            }
        }
    }

    @Synchronized
    fun createLease(): ChatStreamingForegroundLease {
        // After detach, the returned lease is neither counted nor tracked, and closing it does
        // nothing.
        if (detached) return ChatStreamingForegroundLease {}
        acquire()
        // lateinit lets the close action refer to the lease it belongs to.
        lateinit var lease: ChatStreamingForegroundLease
        lease = ChatStreamingForegroundLease { removeLease(lease) }
        leases += lease
        ChatFgsDiagnostics.record(
            ChatFgsDiagnosticRecorder.Action.Acquire,
            "lease_count" to leases.size,
            "leases" to leaseCount.get(),
        )
        return lease
    }

    @Synchronized
    fun removeLease(lease: ChatStreamingForegroundLease) {
        // remove is false for a lease already removed, so closing a lease twice releases only
        // once.
        if (leases.remove(lease)) {
            release()
            ChatFgsDiagnostics.record(
                ChatFgsDiagnosticRecorder.Action.Release,
                "lease_count" to leases.size,
                "leases" to leaseCount.get(),
            )
        }
    }

    fun releaseWakeLock() {
        var released = false
        runCatching {
            // Checking isHeld skips release when the lock has already timed out or was never
            // taken.
            if (wakeLockHolder.store.isHeld) {
                wakeLockHolder.store.release()
                released = true
            }
        }.onFailure { AppLogger.log(AppLogLevel.WARNING, "Chat", it, ErrorLogMessage(it, 2)) }
        if (released) {
            AppLogger.debug("Chat") { "chat streaming wake lock released" }
        }
    }

    fun acquireWakeLock() {
        runCatching { wakeLockHolder.store.acquire(wakeLockTimeoutMs) }.onSuccess {
            AppLogger.debug("Chat") { "chat streaming wake lock acquired timeoutMs=$wakeLockTimeoutMs" }
        }.onFailure { AppLogger.log(AppLogLevel.WARNING, "Chat", it, ErrorLogMessage(it, 3)) }
    }

    @Synchronized
    fun detach() {
        if (detached) return
        detached = true
        ChatFgsDiagnostics.record(
            ChatFgsDiagnosticRecorder.Action.Suspend,
            "detached" to true,
        )
        // A copy is iterated because removeLease changes leases; the later close runs removeLease
        // again, which finds nothing to remove.
        val leasesToClose = leases.toList()
        leasesToClose.forEach {
            removeLease(it)
            it.close()
        }
        AppLogger.info("Chat") {
            "ChatSessionManager detached; closed ${leasesToClose.size} foreground leases"
        }
    }
}
