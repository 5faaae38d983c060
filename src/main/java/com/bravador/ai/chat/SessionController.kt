/*
 * Tracks per-session chat activity in concurrent maps and publishes the set of busy sessions
 * through a StateFlow. A token is first recorded as pending by bindToken, then attachToken moves
 * it to attached and records its run. setRuns and updateRun replace or adjust a session's run
 * list. attachToken, removeToken and setRuns call refreshRoomState before publishActiveSessions,
 * so a cancellation state is dropped once its runs end, before the busy set is recomputed.
 * cancelJob and closeSession stop coroutine jobs and tear down connections and tasks held by the
 * service, which they cast to ChatV3Service.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import com.bravador.ai.logging.AppLogger
import navigation.ActionCallback
import navigation.ValueCallback2

class SessionController(
    val service: ChatEventMarker,
    val valueCallback: ValueCallback2,
    val actionCallback: ActionCallback,
) {
    val forkCoordinator = ChatSessionForkCoordinator()
    val notifier = ChatSessionState()

    val activeSessionIds = java.util.concurrent.ConcurrentHashMap.newKeySet<String>()
    val sequence = java.util.concurrent.atomic.AtomicLong(1L)
    val sessionsByRun = java.util.concurrent.ConcurrentHashMap<String, String>()
    val tasksByRun = java.util.concurrent.ConcurrentHashMap<String, ActiveRequest>()
    val connectionsBySession = java.util.concurrent.ConcurrentHashMap<String, java.net.HttpURLConnection>()
    /**
     * Jobs removed and cancelled by closeSession; the mere presence of an entry makes closeSession
     * do its full teardown.
     */
    val jobsBySession = java.util.concurrent.ConcurrentHashMap<String, kotlinx.coroutines.Job>()
    /**
     * Jobs cancelled by cancelJob, which removes an entry only if it still maps to the job it
     * read.
     */
    val sessionJobs = java.util.concurrent.ConcurrentHashMap<String, kotlinx.coroutines.Job>()
    val runIdsBySession = java.util.concurrent.ConcurrentHashMap<String, String>()
    val tasksBySession = java.util.concurrent.ConcurrentHashMap<String, ActiveRequest>()
    val sessionIdsByToken = java.util.concurrent.ConcurrentHashMap<String, String>()
    /**
     * Jobs cancelled by cancelSessionJob.
     */
    val cancelJobs = java.util.concurrent.ConcurrentHashMap<String, kotlinx.coroutines.Job>()
    /**
     * Runs per session; a session counts as busy while any listed run reports isActive.
     */
    val runsBySession = java.util.concurrent.ConcurrentHashMap<String, List<ChatV3ActiveRun>>()
    /**
     * Cancellation state per session; refreshRoomState prunes it once none of its target runs
     * stays active.
     */
    val roomStates = java.util.concurrent.ConcurrentHashMap<String, ChatV3CancellationState>()
    /**
     * Tokens bound but not yet attached; each value keeps its session busy until attachToken or
     * removeToken clears the token.
     */
    val sessionByPendingToken = java.util.concurrent.ConcurrentHashMap<String, String>()
    /**
     * Every bound token, pending or attached; attachToken refuses any token missing here.
     */
    val sessionByToken = java.util.concurrent.ConcurrentHashMap<String, String>()
    /**
     * Only the values are read, by isRoomBusy.
     */
    val roomIds = java.util.concurrent.ConcurrentHashMap<String, String>()

    /**
     * Holds the last set computed by publishActiveSessions, and activeSessions exposes it
     * read-only.
     */
    val activeSessionsFlow = MutableStateFlow(emptySet<String>())
    val activeSessions = activeSessionsFlow.asStateFlow()

    @Synchronized
    fun attachToken(token: String, sessionId: String, run: ChatV3ActiveRun): Boolean {
        // The token must have been bound with bindToken and not removed since; otherwise nothing
        // changes and false is returned.
        if (!sessionByToken.containsKey(token)) return false
        sessionByPendingToken.remove(token)
        sessionByToken[token] = sessionId
        if (run.isActive()) {
            val current = runsBySession[sessionId] ?: emptyList()
            // distinctBy keeps the first entry per runId, so a run already listed wins over a new
            // run with the same id.
            val next = (current + run).distinctBy { it.runId }
            runsBySession[sessionId] = next
        }
        refreshRoomState(sessionId)
        publishActiveSessions()
        return true
    }

    @Synchronized
    fun bindToken(sessionId: String, token: String) {
        // The token is recorded both as pending and as bound, so the session turns busy as soon as
        // the set is published.
        sessionByPendingToken[token] = sessionId
        sessionByToken[token] = sessionId
        publishActiveSessions()
    }

    fun cancelSessionJob(sessionId: String) {
        // Removing before cancelling makes a second call for the same session a no-op.
        val job = cancelJobs.remove(sessionId) ?: return
        job.cancel()
    }

    @Synchronized
    fun cancelJob(sessionId: String, guardBusy: Boolean = false, expectedJob: kotlinx.coroutines.Job? = null): Boolean {
        // With guardBusy, a session that has active runs, room state or pending tokens, or whose
        // id appears as a value in roomIds, is left running.
        if (guardBusy && (isBusy(sessionId) || isRoomBusy(sessionId))) return false
        val job = sessionJobs[sessionId] ?: return false
        // The identity check plus remove(key, value) means that of two racing callers only one
        // cancels the job and closes the connection.
        if (expectedJob != null && job !== expectedJob) return false
        if (!sessionJobs.remove(sessionId, job)) return false
        job.cancel()
        (service as ChatV3Service).cancelConnection(sessionId)
        return true
    }

    fun closeSession(sessionId: String, cancel: Boolean) {
        val job = jobsBySession.remove(sessionId)
        // Teardown happens when asked to cancel, when a tracked job existed or when a run is still
        // active; otherwise only the job removal takes place.
        val run = cancel || job != null || hasActiveRun(sessionId)
        job?.cancel()
        if (run) {
            val streamService = service as ChatV3Service
            val connection = streamService.connections.remove(sessionId)
            val pendingCount = streamService.citationCache[sessionId]?.size ?: 0
            // The room's collection tasks are taken out of the service map and copied, then each
            // goes to startCancelThread after the connection is disconnected.
            val activeTasks = streamService.collectionsByRoomId.remove(sessionId)?.values?.toList() ?: emptyList()
            streamService.cancelTasksForRun(sessionId)
            AppLogger.log("ChatV3") {
                "success chat_closed sessionId=$sessionId hadConnection=${connection != null} tasks=${activeTasks.size} pending=$pendingCount"
            }
            connection?.disconnect()
            activeTasks.forEach(streamService::startCancelThread)
        }
    }

    @Synchronized
    fun removeToken(token: String) {
        sessionByToken.remove(token)
        // Only a token that was still pending changes busy state; removing an attached token
        // republishes nothing.
        val sessionId = sessionByPendingToken.remove(token) ?: return
        refreshRoomState(sessionId)
        publishActiveSessions()
    }

    /**
     * Scans every bound token, pending or attached.
     */
    fun isTokenBound(sessionId: String): Boolean = sessionByToken.values.any { it == sessionId }

    fun hasActiveRun(sessionId: String): Boolean = runsBySession[sessionId]?.any(ChatV3ActiveRun::isActive) == true

    fun hasRoomState(sessionId: String): Boolean = roomStates.containsKey(sessionId)

    fun isBusy(sessionId: String): Boolean = hasActiveRun(sessionId) || hasRoomState(sessionId) || sessionByPendingToken.containsValue(sessionId)

    @Synchronized
    fun isRoomBusy(roomId: String): Boolean = roomIds.values.any { it == roomId }

    /**
     * A session is active if it has an active run, a pending token or a cancellation state, the
     * same conditions isBusy checks.
     */
    fun publishActiveSessions() {
        val active =
            buildSet {
                addAll(runsBySession.filterValues { runs -> runs.any(ChatV3ActiveRun::isActive) }.keys)
                addAll(sessionByPendingToken.values)
                addAll(roomStates.keys)
            }
        activeSessionsFlow.value = active
    }

    // Keeps the cancellation state only while one of its target runs is still active.
    @Synchronized
    fun refreshRoomState(sessionId: String) {
        // Sessions without a cancellation state are left alone.
        val state = roomStates[sessionId] ?: return
        val hasPending = sessionByPendingToken.containsValue(sessionId)
        val activeRunIds = runsBySession[sessionId].orEmpty().filter(ChatV3ActiveRun::isActive).mapTo(LinkedHashSet<String>(), ChatV3ActiveRun::runId)
        when {
            // An untargeted state waits while tokens are pending, then pins itself to the runs
            // active at that moment. For example, with no pending token and active runs r1 and r2,
            // it becomes a state targeting r1 and r2. That state survives while either run stays
            // active and is removed once both end.
            state.targetRunIds.isEmpty() -> {
                when {
                    hasPending -> Unit
                    activeRunIds.isNotEmpty() -> roomStates[sessionId] = ChatV3CancellationState(activeRunIds)
                    else -> roomStates.remove(sessionId)
                }
            }

            state.targetRunIds.any(activeRunIds::contains) -> Unit
            else -> roomStates.remove(sessionId)
        }
    }

    @Synchronized
    fun setRuns(
        sessionId: String,
        runs: ArrayList<ChatV3ActiveRun>,
    ) {
        // An empty list removes the key instead of storing an empty entry; a non-empty list is
        // stored as given, without copying.
        if (runs.isEmpty()) {
            runsBySession.remove(sessionId)
        } else {
            runsBySession[sessionId] = runs
        }
        refreshRoomState(sessionId)
        publishActiveSessions()
    }

    @Synchronized
    fun updateRun(
        sessionId: String,
        event: String?,
        status: String?,
        shouldSettle: Boolean,
    ) {
        // The event string serves as the run id.
        val runId = event?.takeIf(String::isNotBlank)
        if (runId == null) {
            // A blank id while not settling drops all runs for the session; this path republishes
            // without calling refreshRoomState.
            if (!shouldSettle) runsBySession.remove(sessionId)
            publishActiveSessions()
            return
        }
        val current = runsBySession[sessionId].orEmpty()
        val existing = current.firstOrNull { it.runId == runId }
        // The matching run is always taken out and is put back at the end only when settling. With
        // runs a and b, updateRun(s, "a", "done", true) gives b then a with status done, while
        // shouldSettle false leaves just b.
        val next = current.filterNot { it.runId == runId }.toMutableList()
        if (shouldSettle) {
            next += existing?.copy(
                status = status,
            ) ?: ChatV3ActiveRun(runId, status, null, null, null, null)
        }
        setRuns(sessionId, ArrayList(next))
    }
}
