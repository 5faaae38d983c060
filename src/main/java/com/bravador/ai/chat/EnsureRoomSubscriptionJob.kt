/*
 * Runs one room subscription for a chat session as an extension of ChatController, routing each
 * incoming room event into registry state, the visible UI state or snapshot listeners, and turning
 * a failed subscription into auth callbacks and history errors. The subscription is tied to the
 * calling coroutine's Job, so events are handled only while the registry still maps the session to
 * that Job. Run state gates the flow: snapshot, user-message and stream events are dropped while
 * the registry reports an active run. The finally block releases the open revision and reports the
 * subscription closed on every exit path.
 */
package com.bravador.ai.chat

import com.bravador.ai.referral.ReferralRunTracker
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.update
import com.bravador.ai.logging.AppLogger

/**
 * Suspends for the whole life of the subscription; a null openRevision means no revision check
 * applies, and historyTitle feeds title resolution for snapshots.
 */
internal suspend fun ChatController.ensureRoomSubscriptionJob(
    accessToken: String,
    sessionId: String,
    onAuthRequired: () -> Unit,
    openRevision: Long?,
    historyTitle: String?,
) {
    try {
        // The Job of the calling coroutine identifies this subscription; if the context holds no
        // Job, isCurrentJob below is always false and every event is dropped.
        val subscriptionJob = coroutineContext[Job]
        val result = chatApi.subscribeRoomV3(sessionId, accessToken) { event ->
            // Events from a subscription that has since been replaced are dropped.
            val isCurrentJob = subscriptionJob != null && synchronized(roomRegistry) {
                // Identity comparison under the registry lock, so a newer Job stored for the same
                // session makes this one stale even while it still receives events.
                roomRegistry.roomJobs[sessionId] === subscriptionJob
            }
            if (!isCurrentJob) {
                AppLogger.debug("ChatV3") { "stale room event ignored sessionIdSuffix=${sessionIdSuffix(sessionId)}" }
                return@subscribeRoomV3
            }
            val eventLabel = when (event) {
                is RoomSnapshotEvent -> "Snapshot"
                is RoomActiveRunsEvent -> "ActiveRuns"
                is RoomRunStateEvent -> "RunState"
                is RoomUserMessageCreatedEvent -> "UserMessageCreated"
                is RoomStreamEvent -> "Event." + roomEventName(event.payload)
            }
            // The label is recorded before dispatch, so events later dropped by the active-run
            // checks are still recorded.
            recordRoomEvent(sessionId, eventLabel)
            // Tag everything logged while handling this event; the previous tag is restored afterwards.
            val previousLogScope = logScope.get()
            logScope.set("room.$eventLabel")
            try {
                when (event) {
                    is RoomSnapshotEvent -> {
                        if (roomRegistry.hasActiveRun(sessionId)) {
                            AppLogger.info("ChatV3") {
                                "room snapshot ignored while run active sessionIdSuffix=${sessionIdSuffix(sessionId)}"
                            }
                            return@subscribeRoomV3
                        }
                        // A blank session id in the payload is replaced by the subscribed
                        // sessionId, so downstream code gets a usable id together with the
                        // resolved title.
                        onSnapshotReceived(sessionId)
                        val title = resolveSessionTitle(sessionId, historyTitle, event.snapshot)
                        val session = event.snapshot.session
                        val snapshot = event.snapshot.copy(
                            session = session.copy(
                                id = if (session.id.isBlank()) sessionId else session.id,
                                title = title,
                            ),
                        )
                        AppLogger.debug("ChatV3") { "room snapshot received sessionIdSuffix=${sessionIdSuffix(sessionId)}" }
                        // For the session on screen the snapshot is applied directly and is
                        // neither stored in roomRegistry.snapshots nor sent to listeners.
                        if (isActiveSession(sessionId)) {
                            applySnapshot(snapshot, title, false)
                            val pending = pendingOpenRevision
                            // The pending open revision is cleared only when it matches the
                            // current one, so this snapshot does not complete an open that has
                            // since been superseded.
                            if (pending != null && pending == currentOpenRevision) {
                                pendingOpenRevision = null
                            }
                            syncHistory(uiState.value, sessionId)
                            syncSessionMessages(sessionId, accessToken, onAuthRequired)
                            return@subscribeRoomV3
                        }
                        roomRegistry.snapshots[sessionId] = snapshot
                        val registry = roomRegistry
                        val sessionOpen = isSessionOpen(sessionId)
                        val sourceListenerId = listenerId
                        // Other sessions fan out to every listener except the one with this
                        // controller's listenerId, and pending messages are merged again for each
                        // listener call.
                        for ((id, listener) in registry.snapshotListeners) {
                            if (id != sourceListenerId) {
                                val merged = snapshot.copy(
                                    messages = registry.pendingMessages.mergeInto(sessionId, snapshot.messages),
                                )
                                listener(SessionSnapshotUpdate(sessionId, merged, sessionOpen, false, null), sourceListenerId)
                            }
                        }
                    }
                    is RoomActiveRunsEvent -> {
                        // Read before setActiveRuns, so comparing it with the value after the
                        // update tells whether this event moved the room from active to idle.
                        val hadActiveRun = roomRegistry.hasActiveRun(sessionId)
                        roomRegistry.setActiveRuns(sessionId, event.runs)
                        val activeRuns = event.runs.filter { it.isActive() }
                        val runsFinished = hadActiveRun && !roomRegistry.hasActiveRun(sessionId)
                        val hasActiveRun = roomRegistry.hasActiveRun(sessionId)
                        val activeRunIds = activeRuns.mapNotNull { it.runId }.toSet()
                        updateSession(sessionId) {
                            applyActiveRuns(it, event, activeRuns, hasActiveRun, runsFinished, activeRunIds)
                        }
                        // Messages are resynced only for an idle room that did not just finish a
                        // run; when runsFinished is true no sync starts here.
                        if (activeRuns.isEmpty() && !runsFinished) {
                            syncSessionMessages(sessionId, accessToken, onAuthRequired)
                        }
                        // The log line fires only when markRoomReady returns true; readiness is
                        // tied to this subscription's Job.
                        if (roomRegistry.markRoomReady(sessionId, true, subscriptionJob)) {
                            AppLogger.debug("ChatV3") { "room ready sessionIdSuffix=${sessionIdSuffix(sessionId)}" }
                        }
                    }
                    is RoomRunStateEvent -> {
                        // Finish notifications go out before updateRunState changes the registry.
                        if (!event.isRunning) {
                            runNotifier.notifyRunFinished(sessionId, event.runId, event.status)
                        }
                        if (!event.isRunning) {
                            ReferralRunTracker.onRunFinished(sessionId, event.runId, event.status)
                        }
                        roomRegistry.updateRunState(sessionId, event.runId, event.status, event.isRunning)
                        AppLogger.debug("ChatV3") {
                            "room run state sessionIdSuffix=${sessionIdSuffix(sessionId)} status=${event.status}"
                        }
                        // The pending state is shown only when the registry has no active run but
                        // still holds a pending one.
                        val showPending = !roomRegistry.hasActiveRun(sessionId) && roomRegistry.hasPendingRun(sessionId)
                        updateSession(sessionId) { applyRunState(it, showPending, event) }
                        // Substring match: any finished status containing CANCELLED skips the
                        // resync, while for example a finished COMPLETED status triggers it.
                        if (!event.isRunning && !event.status.contains("CANCELLED")) {
                            syncSessionMessages(sessionId, accessToken, onAuthRequired)
                        }
                        if (roomRegistry.markRoomReady(sessionId, true, subscriptionJob)) {
                            AppLogger.debug("ChatV3") { "room ready sessionIdSuffix=${sessionIdSuffix(sessionId)}" }
                        }
                    }
                    is RoomUserMessageCreatedEvent -> {
                        // Echoed user messages are dropped while a run is active, the same gate
                        // used for snapshots and stream events.
                        if (roomRegistry.hasActiveRun(sessionId)) {
                            return@subscribeRoomV3
                        }
                        AppLogger.debug("ChatV3") { "room user message created sessionIdSuffix=${sessionIdSuffix(sessionId)}" }
                        val message = event.message
                        val runId = event.runId
                        val isOwn = event.isOwn
                        val isRetry = event.isRetry
                        updateSession(sessionId) { applyUserMessage(it, message, isRetry, runId, isOwn) }
                    }
                    is RoomStreamEvent -> {
                        if (roomRegistry.hasActiveRun(sessionId)) {
                            return@subscribeRoomV3
                        }
                        AppLogger.info("ChatV3") { "room event sessionIdSuffix=${sessionIdSuffix(sessionId)}" }
                        handleRoomEvent(sessionId, event.payload, accessToken, onAuthRequired)
                    }
                }
            } finally {
                // Removing rather than setting null leaves no entry behind for a handler that
                // started without a tag.
                if (previousLogScope == null) {
                    logScope.remove()
                } else {
                    logScope.set(previousLogScope)
                }
            }
        }
        // Reached once subscribeRoomV3 returns; only a failed result needs handling here.
        if (!result.isSuccess) {
            val statusCode = result.statusCode
            // A 401 triggers re-auth but does not stop the error handling below.
            if (statusCode == 401) {
                onAuthRequired()
            }
            // A null openRevision skips the revision check; otherwise the UI is touched only if no
            // newer open has replaced this one.
            val revisionCurrent = openRevision == null || currentOpenRevision == openRevision
            if (revisionCurrent && isActiveSession(sessionId)) {
                val notFound = statusCode == 404
                uiState.update { state ->
                    val history = state.history
                    val pendingId = history.pendingSessionId
                    // A new error is written only when no messages are shown; with messages
                    // present the existing history error is kept.
                    val error = if (state.messages.isEmpty()) {
                        if (notFound) {
                            "会话不存在或已被删除"
                        } else {
                            result.message ?: "网络连接失败，请重试"
                        }
                    } else {
                        state.history.error
                    }
                    // pendingSessionId is cleared if it pointed at this session and kept if it
                    // names another.
                    state.copy(
                        history = history.copy(
                            pendingSessionId = if (pendingId != null && pendingId != sessionId) pendingId else null,
                            error = error,
                        ),
                    )
                }
                // On 404 the not-found text is set again after the missing-session handler runs,
                // even when messages were present and the update above kept the old error.
                if (notFound) {
                    missingSessionHandler.handleMissingSession(this, sessionId)
                    uiState.update { it.copy(history = it.history.copy(error = "会话不存在或已被删除")) }
                }
            }
            // Only the status and whether a message exists are logged, not the message text.
            AppLogger.error("ChatV3") {
                "controller room subscribe failed status=${result.statusCode} sessionIdSuffix=${sessionIdSuffix(sessionId)} hasMessage=${!result.message.isNullOrBlank()}"
            }
        }
    } catch (e: CancellationException) {
        // Cancellation is rethrown unchanged; the finally block below still runs.
        throw e
    } finally {
        // Runs on success, failure, cancellation or any thrown error, releasing the revision first
        // and then reporting the subscription closed.
        if (openRevision != null) {
            releaseOpenRevision(sessionId, openRevision)
        }
        onRoomSubscriptionClosed(sessionId)
    }
}
