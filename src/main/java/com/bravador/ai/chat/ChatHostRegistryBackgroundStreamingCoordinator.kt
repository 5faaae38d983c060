/*
 * When the host is neither visible nor already paused, it marks the host paused, records
 * diagnostic begin and end events, and detaches the session manager. Under the session registry's
 * lock, it removes and cancels every stream, attach and side job, and clears the pending session
 * ids and pending starts. It then tells the listener about each released session id and logs a
 * count summary.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.Job
import com.bravador.ai.logging.AppLogger

internal class ChatHostRegistryBackgroundStreamingCoordinator(
    private val receiver: ChatHostRegistry,
) : () -> Unit {
    override fun invoke() {
        // Setting paused at the next line, before any work, makes repeat calls return here, so one
        // detach runs per pause.
        if (receiver.visible || receiver.paused) return
        receiver.paused = true
        ChatFgsDiagnosticRecorder.record(
            ChatFgsDiagnosticRecorder.Action.DetachBegin,
            "detach_completed" to false,
        )
        receiver.prepareBackgroundDetach()
        receiver.factory.sessionManager.detach()
        val registry = receiver.factory.sessionRegistry
        // Removal, cancellation and listener callbacks all run while holding the registry's
        // monitor, so code that also synchronizes on the registry sees either all of it or none.
        val detach = synchronized(registry) {
            // Takes out only the entries that still map to the job that was read.
            fun drain(jobs: MutableMap<String, Job>): List<Pair<String, Job>> =
                jobs.entries.mapNotNull { (id, job) ->
                    (id to job).takeIf { jobs.remove(id, job) }
                }

            val streams = drain(registry.streamJobs)
            val attaches = drain(registry.attachJobs)
            val sides = drain(registry.sideJobs)
            // Pending ids are copied before the clear that follows; toSet collapses an id held
            // under several keys.
            val pendingIds = registry.pendingSessionIds.values.toSet()
            registry.pendingSessionIds.clear()
            registry.pendingStarts.clear()
            streams.forEach { it.second.cancel() }
            attaches.forEach { it.second.cancel() }
            sides.forEach { it.second.cancel() }
            // Side-job ids are not released. Example: streams {a}, attaches {a, b}, pending {c}
            // give released {a, b, c}, so the result reports 1, 2, sides and 3.
            val released = buildSet {
                streams.forEach { add(it.first) }
                attaches.forEach { add(it.first) }
                addAll(pendingIds)
            }
            val listener = registry.listener
            // The listener must be a ChatStreamOwner, or this cast throws inside the lock.
            for (id in released) {
                (listener as ChatStreamOwner).onStreamDetached(id)
            }
            ChatBackgroundDetachResult(streams.size, attaches.size, sides.size, released.size)
        }
        ChatFgsDiagnosticRecorder.record(
            ChatFgsDiagnosticRecorder.Action.DetachReturned,
            "detach_completed" to true,
        )
        AppLogger.info("Chat", detach::toString)
    }
}
