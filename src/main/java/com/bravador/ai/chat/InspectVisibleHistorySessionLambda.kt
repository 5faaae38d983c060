/*
 * Checks whether one session is archived and, if it is, removes it from the controller's cached
 * page and from the host's UI state, then saves the cache. An open connection for the session is
 * used as the result when present; otherwise the session is fetched under the controller's request
 * limiter. If the fetch fails, the session's in-flight key is dropped and onAuthRequired runs on a
 * 401 status.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock

private class InspectVisibleHistorySessionLambda(
        private val controller: SessionHistoryController,
        private val sessionId: String,
        private val onAuthRequired: () -> Unit,
        private val host: ChatController,
        private val accessToken: String,
    ) {
        suspend fun invokeSuspend() {
            // An existing connection entry is wrapped as a successful result, so no fetch happens
            // for it.
            val result = controller.sessionController.connections[sessionId]?.let {
                ChatServiceResult(
                    isSuccess = true,
                    value = it,
                )
            } ?: controller.requestLimiter.withLock {
                controller.service.fetchSessionMessages(
                    accessToken,
                    sessionId,
                )
            }
            val session = if (result.isSuccess) result.value else null
            if (session != null) {
                // A null archived flag counts as not archived; only true triggers removal.
                val isArchived = session.session.isArchived == true
                controller.onHistoryChanged(sessionId, isArchived)
                if (isArchived) {
                    controller.onSessionRemoved(sessionId)
                    controller.currentPage =
                        controller.currentPage?.copy(
                            sessions = controller.unpinSession(controller.currentPage?.sessions.orEmpty(), sessionId),
                        )
                    val hostStateFlow = host._uiState
                    // If another writer changes the state between the read and compareAndSet, the
                    // set fails and the update is rebuilt from the newer value, so neither change
                    // is lost.
                    while (true) {
                        val current = hostStateFlow.value
                        val updatedHistory =
                            controller.unpinSession(current.history.sessions, sessionId).let { sessions ->
                                val searchState = current.history.searchState
                                current.history.copy(
                                    sessions = sessions,
                                    searchState = searchState.copy(
                                        sessions = controller.unpinSession(searchState.sessions, sessionId),
                                    ),
                                )
                            }
                        if (hostStateFlow.compareAndSet(current, current.copy(history = updatedHistory))) {
                            break
                        }
                    }
                    controller.currentPage?.let {
                        // Saving runs in its own coroutine, so this call does not wait for it.
                        controller.scope.launch { controller.persistHistoryCacheIfPossible(it) }
                    }
                } else {
                    return
                }
            } else {
                controller.inFlightKeys.remove(sessionId)
                if (result.statusCode == 401) {
                    onAuthRequired()
                }
            }
        }
    }
