/*
 * Loads a signed-in user's chat session history from a SQLite-backed cache, imports an older
 * token-keyed cache into a per-user record, and applies the resulting page to a host controller's
 * UI state. A load cancels earlier load jobs, resets in-memory cache state when the user id
 * changes, applies the cached page, then retries server pinning of imported pinned sessions with
 * bounded concurrency and a per-session attempt limit. The fields cacheRecord and currentPage hold
 * what the store last returned and are shared by the load, pin, rename and eviction paths. Pin
 * changes are applied to both currentPage and host state before the service call and are rolled
 * back if it fails.
 */
package com.bravador.ai.chat

import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.sync.withPermit
import kotlinx.coroutines.withContext
import com.bravador.ai.logging.AppLogger

/**
 * The callbacks link lock state to the caller: onSessionLocked is told about every session the
 * server reports as locked, and isSessionLocked keeps locally known locks applied to freshly
 * loaded pages.
 */
class SessionHistoryController(
    private val service: ChatEventSource,
    private val scope: CoroutineScope,
    private val sessionController: ChatSessionRegistry,
    private val historyCacheStore: SqliteChatHistoryCacheStore,
    private val onSessionLocked: (String) -> Unit,
    private val isSessionLocked: (String) -> Boolean,
    private val onHistoryChanged: (String, Boolean) -> Unit,
    private val onSessionUpdated: (String) -> Unit,
) {
    private val pendingRequests = ConcurrentHashMap<String, Job>()
    private val seenSessionIds = mutableSetOf<String>()
    private val inFlightKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()
    private val requestLimiter = Semaphore(2)

    private var cachedHost: ChatController? = null
    /**
     * Holds the record as last read back from the store, not as written; it is cleared when a load
     * starts for a different user id.
     */
    private var cacheRecord: HistoryCacheRecord? = null
    private var currentPage: ChatHistoryPage? = null
    private var loadJob: Job? = null
    private var pendingJob: Job? = null
    private var searchJob: Job? = null
    private var searchDebounceJob: Job? = null
    private var legacyLoaded = false
    private var generation: Long = 0L
    private var pinUpdateCount = 0L
    private var credentials: HistoryCredentials? = null
    /**
     * Set when importing the legacy cache could not be saved or read back; once it is true,
     * persistHistoryPageIfPossible skips every write.
     */
    private var cacheUnavailable = false

    /**
     * Maps the HTTP status of a failed search to user-facing text: 422 and 429 get specific
     * messages, and any other code, including null, gets a generic retry message.
     */
    private fun errorMessageFor(statusCode: Int?): String = when (statusCode) {
        422 -> "搜索条件不合法"
        429 -> "搜索请求过于频繁，请稍后重试"
        else -> "搜索失败，请重试"
    }

    /**
     * Returns a new list in which only the session with the matching id is copied with locked set
     * to true.
     */
    private fun markSessionLocked(sessions: List<ChatSession>, sessionId: String): List<ChatSession> =
        sessions.map { session ->
            if (session.id == sessionId) session.copy(locked = true) else session
        }

    /**
     * Puts incoming sessions whose ids are not yet present ahead of the existing ones; a duplicate
     * within incoming also counts as seen after its first copy. For example, existing [a, b] and
     * incoming [c, a, c] give [c, b... ] → the result is [c, a, b] minus the repeated a, so [c, a,
     * b] becomes [c] + [a, b]. When existing is empty, incoming is returned unchanged, duplicates
     * included.
     */
    private fun mergeSessions(existing: List<ChatSession>, incoming: ArrayList<ChatSession>): List<ChatSession> {
        if (existing.isEmpty()) return incoming
        val seen = mutableSetOf<String>()
        existing.forEach { seen += it.id }
        val appended = incoming.filter { seen.add(it.id) }
        return appended + existing
    }

    private suspend fun persistHistoryPageIfPossible(page: ChatHistoryPage?) {
        if (page == null) return
        val account = credentials ?: return
        val userId = account.userId
        // Writes need a non-blank user id and a store that did not fail during import.
        if (userId.isBlank() || cacheUnavailable) return
        val record = cacheRecord
        // A pin migration still in progress must not be overwritten.
        if (record != null && record.status != 1 && record.pinMigrationItems.isNotEmpty()) return
        val migrationPending = record != null && record.status != 1 && record.pinMigrationItems.isNotEmpty()
        val status = if (migrationPending) 0 else 1
        val items = if (migrationPending) record?.pinMigrationItems.orEmpty() else emptyList()
        val newRecord = HistoryCacheRecord(
            2,
            status,
            items,
            System.currentTimeMillis(),
            page.copy(pinnedSessionIds = pinnedIds(page.sessions)),
        )
        // If the save fails, the in-memory record and page are left as they were.
        if (!historyCacheStore.saveAccount(userId, newRecord)) return
        val stored = historyCacheStore.loadAccount(account.userId) ?: return
        cacheRecord = stored
        currentPage = stored.page
        // The token-keyed legacy copy is deleted only after a record with status 1 is confirmed in
        // the store.
        if (stored.status != 1) return
        historyCacheStore.deleteLegacy(account.accessToken)
    }

    /**
     * Looks first in memory, then in the per-user store, and only then imports the legacy cache; a
     * blank user id yields an empty result without touching the store.
     */
    private suspend fun prepareHistoryCache(account: HistoryCredentials): HistoryLoadResult {
        if (account.userId.isBlank()) return HistoryLoadResult(null, null)
        val existing = cacheRecord ?: historyCacheStore.loadAccount(account.userId)
        if (existing != null) {
            cacheRecord = existing
            val page = existing.page
            currentPage = page
            return HistoryLoadResult(existing, page)
        }
        val legacy = historyCacheStore.loadLegacy(account.accessToken) ?: return HistoryLoadResult(null, null)
        // Blank ids are dropped and repeats removed before the matching sessions are flagged as
        // pinned.
        val pinned = legacy.pinnedSessionIds.filter { !it.isBlank() }.distinct()
        val sessions = legacy.sessions.map { session ->
            if (pinned.contains(session.id)) session.copy(pinned = true) else session
        }
        val importedPage = legacy.copy(sessions = sessions, pinnedSessionIds = pinned)
        // Each imported pin becomes a migration item with zero attempts, and the record starts at
        // status 0 so runPinMigration will push the pins to the server.
        val items = pinned.map { PinMigrationItem(it, 0) }
        val imported = HistoryCacheRecord(2, 0, items, System.currentTimeMillis(), importedPage)
        // When the save fails, the imported page is still returned so the UI can show the legacy
        // history, but no record is kept.
        if (!historyCacheStore.saveAccount(account.userId, imported)) {
            cacheUnavailable = true
            return HistoryLoadResult(null, importedPage)
        }
        // A read-back is accepted only if its migration items equal the ones written; otherwise
        // the store is treated as unavailable.
        val stored = historyCacheStore.loadAccount(account.userId)
            ?.takeIf { it.pinMigrationItems == imported.pinMigrationItems }
        if (stored != null) {
            cacheRecord = stored
            val page = stored.page
            currentPage = page
            return HistoryLoadResult(stored, page)
        }
        cacheUnavailable = true
        return HistoryLoadResult(null, importedPage)
    }

    /**
     * Returns false and changes nothing when there is no page; otherwise the sessions get their
     * lock state normalized before being pushed to the host.
     */
    private fun applyHistoryPage(host: ChatController, page: ChatHistoryPage?): Boolean {
        if (page == null) return false
        currentPage = page
        val sessions = normalizeSessions(page.sessions)
        AppLogger.info("Chat") { "history page applied sessions=${page.sessions.size} total=${page.total}" }
        host.updateConfig { state -> state.copy(sessions = sessions) }
        return true
    }

    private suspend fun runPinMigration(account: HistoryCredentials, onAuthRequired: () -> Unit) {
        val record = cacheRecord ?: return
        // Only items with fewer than three attempts are retried; when none are left, the record is
        // closed with status 1 and an empty item list.
        val pending = record.pinMigrationItems.filter { it.attemptCount < 3 }
        if (pending.isEmpty()) {
            persistMigrationRecord(record.copy(status = 1, pinMigrationItems = emptyList()))
            return
        }
        val pendingIds = linkedSetOf<String>()
        pending.forEach { pendingIds += it.sessionId }
        // Attempt counts are raised and persisted before any network call, so a run that is
        // interrupted still counts against the limit.
        val attempted = record.pinMigrationItems.map { item ->
            if (item.sessionId in pendingIds) item.copy(attemptCount = item.attemptCount + 1) else item
        }
        if (!historyCacheStore.saveAccount(account.userId, record.copy(pinMigrationItems = attempted))) return
        val stored = historyCacheStore.loadAccount(account.userId)
            ?.takeIf { it.pinMigrationItems == attempted }
            ?: return
        cacheRecord = stored
        // At most three pin calls run at once, and coroutineScope waits for all of them before the
        // results are read.
        val limiter = Semaphore(3)
        val results = coroutineScope {
            pending.map { item ->
                async {
                    limiter.withPermit {
                        item.sessionId to service.pinSession(account.accessToken, item.sessionId, true)
                    }
                }
            }.awaitAll()
        }
        var unauthorized = false
        val retryIds = linkedSetOf<String>()
        for ((sessionId, result) in results) {
            val statusCode = result.statusCode
            // A 401 from any call sets a flag, and onAuthRequired is then called once after the
            // loop rather than once per result.
            if (statusCode == 401) {
                unauthorized = true
            }
            // Success, a missing session or a rejected request ends the migration for that session.
            val settled = result.success || statusCode == 404 || statusCode == 422
            val item = attempted.first { it.sessionId == sessionId }
            // Uses the count already raised for this run: an item at 2 becomes 3, so a failure
            // with a status such as 500 drops it; an item at 0 becomes 1 and is kept for the next
            // run.
            if (!settled && item.attemptCount < 3) {
                retryIds.add(sessionId)
            }
        }
        if (unauthorized) {
            onAuthRequired()
        }
        // The record goes back to status 1 once every item is settled or has used up its attempts.
        val remaining = attempted.filter { it.sessionId in retryIds }
        persistMigrationRecord(
            stored.copy(status = if (remaining.isEmpty()) 1 else 0, pinMigrationItems = remaining),
        )
    }

    /**
     * Applies a pin change to currentPage and host state at once; updateState runs on the already
     * re-sorted state, so callers can adjust pinningSessionIds in the same update.
     */
    private fun setSessionPinned(
        host: ChatController,
        sessionId: String,
        pinned: Boolean,
        updateState: (ChatUiState) -> ChatUiState,
    ) {
        val page = currentPage
        currentPage = if (page != null) {
            val sessions = updateSessionPinned(sessionId, pinned, page.sessions, true)
            page.copy(sessions = sessions, pinnedSessionIds = pinnedIds(sessions))
        } else {
            null
        }
        host.updateConfig { state ->
            updateState(state.copy(sessions = updateSessionPinned(sessionId, pinned, state.sessions, true)))
        }
    }

    /**
     * With resort, a stable sort puts pinned sessions first and keeps the original order
     * otherwise: [a, b(pinned), c] becomes [b, a, c]. A null pinned flag sorts as unpinned.
     */
    private fun updateSessionPinned(
        sessionId: String,
        pinned: Boolean,
        sessions: List<ChatSession>,
        resort: Boolean,
    ): List<ChatSession> {
        val updated = sessions.map { session ->
            if (session.id == sessionId) session.copy(pinned = pinned) else session
        }
        if (!resort) return updated
        return updated.withIndex()
            .sortedWith(
                compareByDescending<IndexedValue<ChatSession>> { it.value.pinned == true }.thenBy { it.index },
            )
            .map { it.value }
    }

    private suspend fun evictUnavailableHistorySession(host: ChatController, sessionId: String) {
        // Runs without cancellation so the cache record, currentPage and UI state all lose the
        // session together, even if the caller's job is cancelled.
        withContext(NonCancellable) {
            dropPinMigrationItem(sessionId, true)
            currentPage = currentPage?.let { page ->
                page.copy(sessions = page.sessions.filterNot { it.id == sessionId })
            }
            host.updateConfig { state -> state.copy(sessions = state.sessions.filterNot { it.id == sessionId }) }
        }
    }

    private fun loadHistoryPage(host: ChatController, account: HistoryCredentials, onAuthRequired: () -> Unit) {
        pendingJob?.cancel()
        loadJob?.cancel()
        loadJob = scope.launch {
            // Switching user ids clears the in-memory cache so the previous user's record is never
            // reused.
            if (credentials?.userId != account.userId) {
                cacheRecord = null
                currentPage = null
            }
            credentials = account
            // The order matters: the cache is prepared, the page is shown, and only then does pin
            // migration run against the record that preparation set.
            val cached = prepareHistoryCache(account)
            applyHistoryPage(host, cached.page)
            runPinMigration(account, onAuthRequired)
        }
    }

    private suspend fun persistMigrationRecord(record: HistoryCacheRecord) {
        val account = credentials ?: return
        val userId = account.userId
        if (userId.isBlank()) return
        if (!historyCacheStore.saveAccount(userId, record)) return
        // Falls back to the record that was written when the read-back returns null; a failed save
        // leaves cacheRecord unchanged.
        cacheRecord = historyCacheStore.loadAccount(account.userId) ?: record
    }

    private fun pinnedIds(sessions: List<ChatSession>): List<String> =
        sessions.filter { it.pinned == true }.map { it.id }

    private fun normalizeSessions(sessions: List<ChatSession>): List<ChatSession> {
        // Every session the server marks as locked is reported, and sessions locked only locally
        // are also marked locked in the returned list.
        sessions.asSequence().filter { it.locked == true }.forEach { onSessionLocked(it.id) }
        return sessions.map { session ->
            if (session.locked == true || isSessionLocked(session.id)) session.copy(locked = true) else session
        }
    }

    fun initHistory(host: ChatController, userId: String, accessToken: String, onAuthRequired: () -> Unit) {
        // A blank token only triggers the auth callback; no load is started.
        if (accessToken.isBlank()) {
            onAuthRequired()
            return
        }
        AppLogger.info("Chat") { "history init sessions=${host.state.sessions.size}" }
        // A cached host, when set, is used in place of the one passed in, and the user id is
        // trimmed before it keys the cache.
        loadHistoryPage(cachedHost ?: host, HistoryCredentials(userId.trim(), accessToken), onAuthRequired)
    }

    private suspend fun dropPinMigrationItem(sessionId: String, removeSession: Boolean) {
        val record = cacheRecord ?: return
        val items = record.pinMigrationItems
        val page = record.page
        // Returns without writing when the session has no pending migration item.
        if (items.none { it.sessionId == sessionId }) return
        val remainingItems = items.filter { it.sessionId != sessionId }
        val inPage = page.sessions.any { it.id == sessionId }
        // Removing the last item closes the migration with status 1; otherwise the current status
        // is kept.
        val status = if (remainingItems.isEmpty()) 1 else record.status
        val sessions = if (removeSession) {
            page.sessions.filter { it.id != sessionId }
        } else {
            page.sessions.map { session ->
                if (session.id == sessionId) session.copy(pinned = false) else session
            }
        }
        // The total drops only when the removed session was actually on the page, and it never
        // goes below zero.
        val total = if (removeSession && inPage) (page.total - 1).coerceAtLeast(0) else page.total
        val pinned = page.pinnedSessionIds.filter { it != sessionId }
        persistMigrationRecord(
            record.copy(
                status = status,
                pinMigrationItems = remainingItems,
                page = page.copy(sessions = sessions, total = total, pinnedSessionIds = pinned),
            ),
        )
    }

    private fun cancelSearch(host: ChatController) {
        // Raising generation marks earlier search work as stale before the jobs are cancelled and
        // the results are cleared.
        generation += 1L
        searchJob?.cancel()
        searchJob = null
        searchDebounceJob?.cancel()
        searchDebounceJob = null
        host.updateConfig { state -> state.copy(search = state.search.copy(results = emptyList())) }
    }

    private fun updateHistorySessionPin(
        host: ChatController,
        accessToken: String,
        session: ChatSession,
        pinned: Boolean,
        onAuthRequired: () -> Unit,
    ) {
        val sessionId = session.id.trim()
        val state = host.state
        if (accessToken.isBlank()) {
            onAuthRequired()
            return
        }
        // Requests are ignored while sessions are loading or while the same session already has a
        // pin call in flight, which keeps two calls for one session from overlapping.
        if (sessionId.isEmpty() || state.isSessionsLoading || state.pinningSessionIds.contains(sessionId)) return
        // The session's pin state is taken from the list first, then from search results, and only
        // then from the argument.
        val current = state.sessions.firstOrNull { it.id == sessionId }
            ?: state.search.results.firstOrNull { it.id == sessionId }
            ?: session
        // wasPinned is captured before the optimistic change so a failed call can restore it.
        val wasPinned = current.pinned == true
        pinUpdateCount += 1L
        setSessionPinned(host, sessionId, pinned) { it.copy(pinningSessionIds = it.pinningSessionIds + sessionId) }
        scope.launch {
            val result = service.pinSession(accessToken, sessionId, pinned)
            if (result.success) {
                if (!pinned) {
                    // After a successful unpin, the session's migration item is dropped so a later
                    // migration run does not pin it again.
                    dropPinMigrationItem(sessionId, false)
                }
            } else {
                setSessionPinned(host, sessionId, wasPinned) { it }
                if (result.statusCode == 401) {
                    onAuthRequired()
                }
            }
            // The in-flight marker is cleared after both success and failure.
            host.updateConfig { it.copy(pinningSessionIds = it.pinningSessionIds - sessionId) }
        }
    }

    /**
     * Renames the session in currentPage and in host state only; this method writes nothing to the
     * cache store, and a null currentPage stays null.
     */
    fun renameSession(host: ChatController, sessionId: String, title: String) {
        val page = currentPage
        currentPage = if (page != null) {
            page.copy(
                sessions = page.sessions.orEmpty().map { session ->
                    if (session.id == sessionId) session.copy(title = title) else session
                },
            )
        } else {
            null
        }
        host.updateConfig { state ->
            state.copy(
                sessions = state.sessions.map { session ->
                    if (session.id == sessionId) session.copy(title = title) else session
                },
            )
        }
    }
}
