/*
 * Removes one unavailable session id from the cached history page, the UI state of the cached and
 * current hosts, the session controller's per-session maps and the session list. It then persists
 * the repaired page. The id is trimmed first, and a blank id is ignored. Persisting runs last, so
 * it sees the pruned page. Errors during persisting, other than cancellation, are logged rather
 * than thrown.
 */
package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger
import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.update

/**
 * [SessionHistoryController.evictUnavailableHistorySession] 的提取实现。
 * 历史会话不可用时驱逐：历史页→UI→会话状态→会话移除→持久化缓存。
 */
internal class EvictUnavailableHistorySessionAction(
    private val sessionId: String,
    private val sessionHistoryController: SessionHistoryController,
    private val host: ChatController,
) {
    /**
     * Filters the id out of the sessions, pinned ids and search results, and clears
     * openingSessionId only when it equals the id.
     */
    private fun ChatState.pruneHistory(id: String): ChatState {
        return copy(
            history = history.copy(
                sessions = history.sessions.filterNot { it.id == id },
                pinnedSessionIds = history.pinnedSessionIds.filterNot { it == id },
                openingSessionId = history.openingSessionId?.takeUnless { it == id },
                search = history.search.copy(
                    sessions = history.search.sessions.filterNot { it.id == id },
                ),
            ),
        )
    }

    suspend operator fun invoke() {
        val id = sessionId.trim()
        if (id.isEmpty()) return
        // distinct stops the same host from being pruned twice when the cached host and the
        // current host are the same object.
        val targetHosts = listOf(sessionHistoryController.cachedHost, host).distinct()
        // 1. Prune history page in memory
        sessionHistoryController.currentPage = sessionHistoryController.currentPage?.let { page ->
            val removed = page.sessions.any { it.id == id }
            page.copy(
                sessions = page.sessions.filterNot { it.id == id },
                total = if (removed) (page.total - 1).coerceAtLeast(0) else page.total,
                pinnedSessionIds = page.pinnedSessionIds.filterNot { it == id },
            )
        }
        // 2. Prune UI state
        targetHosts.forEach { target ->
            target.uiState.update { it.pruneHistory(id) }
        }
        // 3. Clear per-session state in the session controller
        sessionHistoryController.sessionController.apply {
            repository.invoke(id)
            // Removing the token and republishing happen together under the buffer's monitor.
            synchronized(messageBuffer) {
                messageBuffer.pendingForkTokens.remove(id)
                messageBuffer.publishForkingSessions()
            }
            notifier.publish(id, emptyList())
            tasksByRun.values.toList().forEach { task -> task(id) }
            connectionsBySession.remove(id)
            cancelSessionJob(id)
            // isTokenBound is checked here, before the token mappings below are removed.
            closeSession(id = id, notify = isTokenBound(id))
            // The matching keys are copied into a list first, so the map is not changed while its
            // entries are being iterated.
            sessionIdsByToken.entries.filter { it.value == id }.map { it.key }.forEach { token ->
                sessionIdsByToken.remove(token)
                tasksBySession.remove(token)
                runIdsBySession.remove(token)?.cancel()
            }
            // This second close has no notify flag and runs after the token entries are gone.
            closeSession(id = id)
            runsBySession.remove(id)
            roomStates.remove(id)
            roomIds.entries.filter { it.value == id }.map { it.key }.forEach(roomIds::remove)
            sessionByPendingToken.entries.filter { it.value == id }.map { it.key }.forEach(sessionByPendingToken::remove)
            sessionByToken.entries.filter { it.value == id }.map { it.key }.forEach(sessionByToken::remove)
            publishActiveSessions()
        }
        // 4. Remove the session
        sessionHistoryController.removeSession(deletedSessionId = id, deleteServerSession = true)
        // 5. Persist the repaired history page
        val current = sessionHistoryController.currentPage
        if (current != null) {
            try {
                sessionHistoryController.persistHistoryPageIfPossible(current)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                AppLogger.error("Chat") { describeEvictionFailure(id, e) }
            }
        }
    }

    companion object {
        private fun describeEvictionFailure(sessionId: String?, error: Exception): String {
            // Only the last six characters of the id are logged, so "abc123456789" gives "456789".
            val id = sessionId?.takeLast(6).orEmpty()
            return "history evict unavailable cachePersistFailed sessionIdSuffix=$id errorType=${error::class.java.simpleName}"
        }
    }
}
