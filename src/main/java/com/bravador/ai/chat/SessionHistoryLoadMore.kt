/*
 * Fetches the next page of session history and merges it into the sessions already held in the
 * host's config, publishing progress and results through the host's uiState flow. run first raises
 * isLoadingMore and clears the error, then calls the service. On failure it only lowers the flag
 * again, calling onAuthRequired when the status is 401. On success it merges the sessions, stores
 * the page on the controller, persists it and writes sessions, pins and paging into the UI state.
 * The companion builds the log text.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.flow.update
import com.bravador.ai.logging.AppLogger

/** Loads the next page of session history and merges it into the current list. */
internal class SessionHistoryLoadMore(
    private val host: ChatController,
    private val controller: SessionHistoryController,
    private val accessToken: String,
    private val nextPage: Int,
    private val onAuthRequired: () -> Unit,
    private val snapshot: ChatHistory,
) {
    suspend fun run() {
        host.uiState.update {
            it.copy(history = it.history.copy(isLoadingMore = true, error = null))
        }
        AppLogger.info("Chat") {
            loadMoreStartLogMessage(nextPage, snapshot)
        }
        val response = controller.service.fetchHistory(accessToken, page = nextPage, null)
        val data = response.value
        // A successful response with no value is handled as a failure, so later steps can rely on
        // data being non-null.
        if (!response.isSuccess || data == null) {
            if (response.statusCode == 401) onAuthRequired()
            host.uiState.update {
                it.copy(history = it.history.copy(isLoadingMore = false))
            }
            AppLogger.error("Chat") {
                loadMoreFailureLogMessage(response, nextPage)
            }
            return
        }
        val currentConfig = host.getConfig()
        // Incoming pinned flags are turned into strict booleans, with null becoming false. The
        // merge starts from the sessions in the host config, not from snapshot, which only feeds
        // the start log.
        val loadMoreSessions = controller.mergeSessions(
            currentConfig.sessions,
            controller.notifyRemovedSessions(
                data.sessions.map { it.copy(pinned = it.pinned == true) },
            ),
        )
        // searchScope is cleared, so the stored and persisted page is treated as a plain history
        // page rather than a search result.
        val resultPage = data.copy(
            sessions = loadMoreSessions,
            pinnedSessionIds = controller.pinnedIds(loadMoreSessions),
            searchScope = null,
        )
        controller.currentPage = resultPage
        controller.persistHistoryPageIfPossible(resultPage)
        host.uiState.update {
            it.copy(
                history = it.history.copy(
                    sessions = loadMoreSessions,
                    pinnedIds = controller.pinnedIds(loadMoreSessions),
                    isLoadingMore = false,
                    page = data.page,
                    totalPages = data.totalPages,
                    hasMore = data.page < data.totalPages,
                    error = null,
                ),
            )
        }
        AppLogger.info("Chat") {
            loadMoreSuccessLogMessage(data, loadMoreSessions)
        }
    }

    companion object {
        internal fun loadMoreStartLogMessage(page: Int, snapshot: ChatHistory): String =
            "history loadMore start page=$page currentCount=${snapshot.sessions.size}"

        internal fun loadMoreFailureLogMessage(response: ChatServiceResult, page: Int): String =
            "history loadMore failed status=${response.statusCode} page=$page"

        internal fun loadMoreSuccessLogMessage(page: ChatHistoryPage, list: List<ChatSession>): String =
            "history loadMore success page=${page.page} totalPages=${page.totalPages} sessionCount=${list.size}"
    }
}
