/*
 * Submits a parallel insight for a message by asking the controller to create it, and updates
 * screen state only when that succeeds. On success it records which message and kind started the
 * insight, then clears the reply, selection and retry state. It then sets the list to follow
 * messages and dismisses the composer keyboard.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class ParallelInsightSubmit(
    private val viewModel: ChatController,
    private val conversationId: String,
    private val sendCallback: () -> Unit,
    private val insightState: MutableState<Pair<String, ChatParallelInsightKind>?>,
    private val replyState: MutableState<ChatMessage?>,
    private val selectionState: ChatSelectionState,
    private val retryState: MutableState<ChatMessage?>,
    private val focusRequestedState: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val inputState: MutableState<Boolean>,
    private val composerFocus: MutableState<Boolean>,
    private val dismissState: MutableState<Boolean>
) : (ChatMessage, ChatParallelInsightKind) -> Unit {
    override fun invoke(
        message: ChatMessage,
        kind: ChatParallelInsightKind
    ) {
        // A false result leaves every state untouched.
        if (viewModel.createParallelInsight(conversationId, message.id, kind, sendCallback)) {
            // Keyed by stableListKey when present, otherwise by the message id.
            insightState.value = (message.stableListKey ?: message.id) to kind
            replyState.value = null
            selectionState.reset()
            retryState.value = null
            ChatScreenActions.setShouldFollowMessages(focusRequestedState, true)
            // Closes the keyboard with the Submit reason once the list is set to follow (FollowStartingInsightScroll).
            dismissComposerKeyboard(
                focusManager = focusManager,
                keyboardController = keyboardController,
                shouldRequestComposerFocus = inputState,
                composerFocused = composerFocus,
                shouldRestoreComposerKeyboardAfterHorizontalNavigation = dismissState,
                reason = ChatComposerKeyboardDismissReason.Submit
            )
        }
    }
}
