/*
 * Retries a chat message when invoked with the message and its context. It first clears the active
 * action target and every message-action menu state, then asks the controller to retry in this
 * session as the current profile's user, with onDone passed on to the controller.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import com.bravador.ai.user.UserProfile

class MessageContextHandler(
    private val viewModel: ChatController,
    private val sessionId: String,
    private val profile: UserProfile,
    private val onDone: () -> Unit,
    private val activeMessageActionTarget: MutableState<Any?>,
    private val menuState: MessageActionMenuState,
    private val messageActionAnchor: MutableState<Any?>,
    private val messageActionDraft: MutableState<Any?>,
    private val messageActionError: MutableState<Any?>,
    private val messageActionPosition: MutableState<Any?>,
    private val messageContextMenuTarget: MutableState<Any?>,
    private val messageDeleteTarget: MutableState<Any?>
) : (Any?, Any?) -> Any {
    override operator fun invoke(messageRef: Any?, contextRef: Any?): Any {
        val message = messageRef as ChatMessage
        val context = contextRef as MessageContext
        // The menu is closed before the retry starts, so the action UI never stays open over a
        // retried message.
        activeMessageActionTarget.value = null
        resetMessageActions(
            menuState, messageActionAnchor, messageActionDraft, messageActionError,
            messageActionPosition, messageContextMenuTarget, messageDeleteTarget
        )
        // The user id is read from the profile at call time, not when the handler was built.
        val userId = profile.id
        viewModel.retryMessage(sessionId, userId, message, context, onDone)
        return Unit
    }
}
