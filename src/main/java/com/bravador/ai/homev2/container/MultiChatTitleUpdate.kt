/*
 * Renames the current chat from a title the user entered. The title is trimmed, and a blank title
 * or one longer than 500 characters makes the call return with nothing changed. A session with a
 * non-blank id that does not start with "local_session_" is renamed through the host registry with
 * the access token and login callback. Any other chat gets the title written into the controller's
 * state, which is then published.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.multichat.MultiChatMessageSemanticsPolicy
import kotlinx.coroutines.flow.update

private class MultiChatTitleUpdate(
    private val chatController: ChatController,
    private val chatHostRegistry: ChatHostRegistry,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit
) : (String) -> Unit {
    override fun invoke(nextTitle: String) {
        // Either message is set only as a check; for "  hi  " the trimmed "hi" passes, while 501
        // characters after trimming give an error and the next statement returns.
        val normalizedError = nextTitle.trim().takeIf { it.isBlank() }?.let { "对话名称不能为空" }
            ?: nextTitle.trim().takeIf { it.length > 500 }?.let { "对话名称不能超过 500 个字符" }
        val normalizedTitle = nextTitle.trim().take(500).takeIf { normalizedError == null && it.isNotBlank() }
            ?: return
        // The session passed to the registry carries the current title from
        // MultiChatMessageSemanticsPolicy; the new title goes separately as newTitle.
        val currentState = chatController.state.value
        // Local sessions have no remote counterpart, so only the local title is changed for them.
        val currentSession = currentState.sessionId
            ?.takeIf { it.isNotBlank() }
            ?.takeIf { !it.startsWith("local_session_") }
            ?.let { sessionId ->
                ChatSession(
                    id = sessionId,
                    title = MultiChatMessageSemanticsPolicy.chatTitle(currentState),
                    sessionStartedAt = currentState.sessionStartedAt
                )
            }
        if (currentSession != null) {
            chatHostRegistry.renameSession(
                accessToken = accessToken,
                session = currentSession,
                newTitle = normalizedTitle,
                onRequestLogin = onRequestLogin
            )
            // A remote rename returns here, so the controller's local title is not edited by this
            // call.
            return
        }
        // normalizedTitle is already trimmed, non-blank and at most 500 characters, so this yields
        // the same text.
        val normalizedLocalTitle = normalizedTitle.trim().take(500).takeIf { it.isNotBlank() } ?: return
        chatController.mutableState.update { state ->
            state.copy(title = normalizedLocalTitle)
        }
        chatController.publishState()
    }
}
