/*
 * Fetches a session's messages to read the server's title and applies it only while that session
 * is still the visible one. It updates the UI title, the matching history entry and any cached
 * session detail. A failed fetch logs a warning, calls onAuthRequired on status 401, and changes
 * nothing. A blank server title also changes nothing.
 */
package com.bravador.ai.chat

import com.bravador.ai.chat.multichat.MultiChatMessageSemanticsPolicy
import com.bravador.ai.logging.AppLogger
import kotlinx.coroutines.flow.update

internal class ChatControllerRefreshVisibleSessionTitle(
    private val controller: ChatController,
    private val accessToken: String,
    private val sessionId: String,
    private val onAuthRequired: () -> Unit,
) {
    suspend fun run() {
        val result = controller.chatService.getSessionMessages(accessToken, sessionId)
        if (!result.ok || result.value == null) {
            val statusCode = result.statusCode
            if (statusCode == 401) {
                onAuthRequired()
            }
            AppLogger.warn("Chat") { failureMessage(result, controller, sessionId) }
            return
        }

        val rawTitle = result.value!!.session.title.trim()
        if (rawTitle.isEmpty()) return

        val currentState = controller.uiState.value
        val currentTitle = currentState.title
        // The user may have switched sessions while the request was in flight, so a stale result
        // is discarded.
        if (currentState.sessionId != sessionId) return

        val historyTitle = currentState.history.sessions.firstOrNull { it.id == sessionId }?.title
        // rawTitle is already non-empty, so only the takeIf check decides. The server title is
        // kept if it is custom or if the locally resolved title is not custom, so a custom local
        // title is never replaced by a non-custom server title.
        val incomingTitle = rawTitle.takeUnless { it.isNullOrEmpty() }
            ?.takeIf {
                MultiChatMessageSemanticsPolicy.isCustomTitle(it) ||
                    !MultiChatMessageSemanticsPolicy.isCustomTitle(
                        MultiChatMessageSemanticsPolicy.resolveTitle(currentTitle, historyTitle)
                    )
            }
        val nextTitle = incomingTitle
            ?: MultiChatMessageSemanticsPolicy.resolveTitle(currentTitle, historyTitle)

        // A custom title equal to the current one still reaches update, where it leaves the state
        // as it is.
        val titleUnchanged = !MultiChatMessageSemanticsPolicy.isCustomTitle(nextTitle) && nextTitle == currentTitle
        if (titleUnchanged) return

        // The session id and title are checked again inside the update, because the state may have
        // changed since it was read above.
        controller.uiState.update { state ->
            if (state.sessionId != sessionId || state.title == nextTitle) state
            else state.copy(
                title = nextTitle,
                history = state.history.copy(
                    sessions = state.history.sessions.map { session ->
                        if (session.id == sessionId) session.copy(title = nextTitle) else session
                    }
                )
            )
        }

        // The cached detail is rewritten only if one already exists for this session.
        controller.jobRegistry.sessionDetails.get(sessionId)?.let { detail ->
            controller.jobRegistry.sessionDetails.put(sessionId, detail.copy(
                session = detail.session.copy(title = nextTitle)
            ))
        }
        AppLogger.debug("Chat") { successMessage(controller, sessionId, rawTitle) }
    }

    /**
     * The log holds only the short session id and the title length, never the title text.
     */
    private fun successMessage(chatController: ChatController, targetSessionId: String, title: String): String {
        val sessionIdSuffix = chatController.shortId(targetSessionId)
        return "controller refreshVisibleSessionTitle success sessionIdSuffix=" + sessionIdSuffix + " titleLength=" + title.length
    }

    private fun failureMessage(result: ChatServiceResult<*>, chatController: ChatController, targetSessionId: String): String {
        val status = result.statusCode
        val sessionIdSuffix = chatController.shortId(targetSessionId)
        return "controller refreshVisibleSessionTitle failed status=" + status + " sessionIdSuffix=" + sessionIdSuffix
    }
}
