/*
 * Loads page 1 of session history for an account, showing a cached page first when it can and
 * running a pin migration once per user id before the network fetch. A change of user id drops the
 * controller's held page and snapshot before the cache is prepared. On fetch failure, an empty
 * list is refilled from the cache or the snapshot. A result that arrives after pins changed, or
 * while sessions are pending, is discarded, and a refresh may be launched. Otherwise the page is
 * merged, stored, persisted and written to config through buildPageState.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import com.bravador.ai.logging.AppLogger

/** Loads the first page of session history for the given account. */
internal class SessionHistoryLoadPage(
    private val controller: SessionHistoryController,
    private val accountContext: ChatHistoryAccountContext,
    private val host: ChatController,
    private val onAuthRequired: () -> Unit,
) {
    suspend fun run() {
        controller.migrationDisabled = false
        val credentials = controller.credentials
        // Only a previously stored, non-null user id that differs counts as a change, so the first
        // load, with no credentials, keeps the held page.
        val userIdChanged = credentials?.userId != null &&
            credentials.userId != accountContext.userId
        if (userIdChanged) {
            controller.currentPage = null
            controller.currentSnapshot = null
        }
        controller.credentials = accountContext
        val prepared = controller.prepareHistoryCache(accountContext)
        val cacheRecord = prepared.record
        // The add succeeds only the first time a user id is seen by this controller. This,
        // together with a cache record whose pinMigrationVersion is not 1, limits the migration to
        // one attempt per user per controller.
        val shouldMigratePin = cacheRecord != null &&
            cacheRecord.pinMigrationVersion != 1 &&
            accountContext.userId.isNotBlank() &&
            controller.seenSessionIds.add(accountContext.userId)
        // When migrating, the short-circuit skips applyHistoryPage, so no stale cached pins are
        // shown.
        val usedCache = !shouldMigratePin && controller.applyHistoryPage(host, prepared.displayPage)
        if (shouldMigratePin || !usedCache) {
            // During migration the list and paging are reset and fromCache is set. Otherwise the
            // visible list is kept and only the loading flag is raised.
            host.uiState.update {
                it.copy(
                    history = it.history.copy(
                        sessions = if (shouldMigratePin) emptyList() else it.history.sessions,
                        pinnedIds = if (shouldMigratePin) emptyList() else it.history.pinnedIds,
                        isLoading = true,
                        isLoadingMore = false,
                        page = if (shouldMigratePin) 0 else it.history.page,
                        totalPages = if (shouldMigratePin) 0 else it.history.totalPages,
                        hasMore = if (shouldMigratePin) false else it.history.hasMore,
                        fromCache = shouldMigratePin,
                        error = null,
                        searchState = if (shouldMigratePin) ChatHistorySearchUiState() else it.history.searchState,
                    ),
                )
            }
        }
        if (shouldMigratePin) {
            controller.runPinMigration(accountContext, onAuthRequired)
            host.uiState.update { it.copy(history = it.history.copy(fromCache = false)) }
        }
        AppLogger.info("Chat") { pageStartLogMessage(cacheHit = usedCache, migration = shouldMigratePin) }
        // The pin counter is captured before the request so that pin updates made while the fetch
        // is in flight can be detected afterwards.
        val requestPinVersion = controller.pinUpdateCount
        val response = controller.service.fetchHistory(accountContext.accessToken, page = 1, null)
        val payload = response.value
        if (!response.isSuccess || payload == null) {
            if (response.statusCode == 401) onAuthRequired()
            if (host.getConfig().sessions.isEmpty()) {
                // The prepared cache page is preferred unless a migration ran. The controller's
                // snapshot page is the fallback.
                val snapshot = (if (shouldMigratePin) null else prepared.displayPage) ?: controller.currentSnapshot?.page
                controller.applyHistoryPage(host, snapshot)
            }
            host.uiState.update {
                it.copy(
                    history = it.history.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        fromCache = false,
                        error = if (it.history.sessions.isEmpty()) {
                            response.message ?: "\u7f51\u7edc\u8fde\u63a5\u5931\u8d25\uff0c\u8bf7\u91cd\u8bd5"
                        } else {
                            it.history.error
                        },
                    ),
                )
            }
            AppLogger.error("Chat") {
                pageFailureMessage(response)
            }
            return
        }
        val totalPages = payload.totalPages
        val pageNumber = payload.page
        // Pins changed or updates are pending since the request started: drop this result.
        if (requestPinVersion != controller.pinUpdateCount ||
            host.getConfig().pendingSessionIds.isNotEmpty()
        ) {
            // While sessions are pending, legacyLoaded stays true and no refresh starts. If only
            // the pin count changed, the flag is reset and a refresh runs on the controller scope.
            controller.legacyLoaded = true
            host.uiState.update {
                it.copy(
                    history = it.history.copy(
                        isLoading = false,
                        isLoadingMore = false,
                        fromCache = false,
                    ),
                )
            }
            if (host.getConfig().pendingSessionIds.isEmpty()) {
                controller.legacyLoaded = false
                controller.scope.launch {
                    controller.refreshHistoryAfterPinUpdate(host, onAuthRequired)
                }
            }
            return
        }
        val existingConfig = host.getConfig()
        // Pages the user has already loaded are kept when config shows a later page than the one
        // returned and that page is not the last. For example, config page 3 with payload page 1
        // of 5 preserves them, while payload page 1 of 1 does not.
        val preservePaginatedState = existingConfig.page > pageNumber &&
            pageNumber < totalPages
        val shouldMergeCurrentPage = preservePaginatedState
        val notifiedSessions = controller.notifyRemovedSessions(
            payload.sessions.map { it.copy(pinned = it.pinned == true) },
        )
        val mergedSessions = if (shouldMergeCurrentPage) {
            (notifiedSessions + existingConfig.sessions).distinctBy { it.id }
        } else {
            notifiedSessions
        }
        val effectivePage = if (shouldMergeCurrentPage) {
            // For example, page 3 clamped to the range 1 to 5 stays 3. maxOf keeps the range valid
            // if totalPages is below pageNumber.
            existingConfig.page.coerceIn(pageNumber, maxOf(pageNumber, totalPages))
        } else {
            pageNumber
        }
        val resultPage = payload.copy(
            sessions = mergedSessions,
            page = effectivePage,
            pinnedSessionIds = controller.pinnedIds(mergedSessions),
        )
        controller.currentPage = resultPage
        controller.persistHistoryPageIfPossible(resultPage)
        host.updateConfig { current ->
            buildPageState(
                controller = controller,
                list = mergedSessions,
                page = payload,
                i = effectivePage,
                state = current,
            )
        }
        AppLogger.info("Chat") {
            pageSuccessLogMessage(payload)
        }
    }

    companion object {
        internal fun pageStartLogMessage(cacheHit: Boolean, migration: Boolean): String =
            "history load start page=1 cacheHit=$cacheHit migration=$migration"

        internal fun pageFailureMessage(response: ChatServiceResult): String =
            "history load failed status=${response.statusCode} page=1"

        internal fun pageSuccessLogMessage(page: ChatHistoryPage): String =
            "history load success page=${page.page} totalPages=${page.totalPages} sessionCount=${page.sessions.size}"

        /**
         * Writes a finished page into the given state and clears the loading, cache and error
         * flags. hasMore comes from the effective page, so page 3 of 5 gives true.
         */
        fun buildPageState(
            controller: SessionHistoryController,
            list: List<ChatSession>,
            page: ChatHistoryPage,
            i: Int,
            state: ChatHistory,
        ): ChatHistory = state.copy(
            sessions = list,
            pinnedIds = controller.pinnedIds(list),
            isLoading = false,
            isLoadingMore = false,
            page = i,
            totalPages = page.totalPages,
            hasMore = i < page.totalPages,
            fromCache = false,
            error = null,
        )
    }
}
