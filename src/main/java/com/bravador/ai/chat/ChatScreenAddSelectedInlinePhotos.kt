/*
 * Adapts a list of picked image Uris into one suspend action. It reads each Uri into a picked
 * attachment on the IO dispatcher, then hands the whole list to
 * ChatScreenActions.handlePickedAttachments. That call also gets the chat controller, UI state,
 * template-selection state, login callback, and composer focus and keyboard state. Every Uri is
 * read before any handling starts.
 */
package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every constructor value is captured once and forwarded unchanged, and the class keeps no state
 * of its own between calls.
 */
internal class ChatScreenAddSelectedInlinePhotos(
    private val selected: List<Uri>,
    private val context: Context,
    private val chatController: ChatController,
    private val state: State<ChatUiState>,
    private val pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    private val shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val isVoiceInputMode: MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val shouldRequestComposerFocus: MutableState<Boolean>,
    private val composerFocused: MutableState<Boolean>,
    private val shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
) : suspend () -> Unit {
    override suspend fun invoke() {
        // Images are read from the content resolver off the main thread.
        val picked =
            withContext(Dispatchers.IO) {
                // Passes null for the two trailing parameters of readPickedAttachment; the result
                // keeps the order and count of selected, so an empty selection yields an empty
                // list.
                selected.map { uri -> ChatScreenActions.readPickedAttachment(context.contentResolver, uri, null, null) }
            }
        // Runs after withContext has returned to the caller's dispatcher, so the state and focus
        // updates inside it happen outside the IO pool.
        ChatScreenActions.handlePickedAttachments(
            chatController = chatController,
            state = state,
            pendingImageTemplateSelection = pendingImageTemplateSelection,
            shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
            accessToken = accessToken,
            onRequestLogin = onRequestLogin,
            isVoiceInputMode = isVoiceInputMode,
            focusManager = focusManager,
            keyboardController = keyboardController,
            shouldRequestComposerFocus = shouldRequestComposerFocus,
            composerFocused = composerFocused,
            shouldRestoreComposerKeyboardAfterHorizontalNavigation = shouldRestoreComposerKeyboardAfterHorizontalNavigation,
            picked = picked,
        )
    }
}
