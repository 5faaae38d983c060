/*
 * Reads every picked photo URI into an attachment on the IO dispatcher, then passes the list to
 * handlePickedAttachments along with the template, login, voice-mode and composer focus and
 * keyboard state. Once withContext returns, the call resumes on the caller's context, so the state
 * changes downstream happen there.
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

internal suspend fun handlePickedPhotoUris(
    uris: List<Uri>,
    context: Context,
    chatController: ChatController,
    state: State<ChatState>,
    pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    accessToken: String,
    onRequestLogin: () -> Unit,
    isVoiceInputMode: MutableState<Boolean>,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    shouldRequestComposerFocus: MutableState<Boolean>,
    composerFocused: MutableState<Boolean>,
    shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
) {
    // All URIs are read before anything is handed on. Any exception that escapes a read ends this
    // function before handlePickedAttachments is called.
    val pickedImages = withContext(Dispatchers.IO) {
        // map keeps the URI order, so images attach in the order they were picked. An empty list
        // still reaches handlePickedAttachments as an empty list.
        uris.map { uri -> ChatScreenActions.readPickedAttachment(context.contentResolver, uri, null, null) }
    }
    // Runs after the IO block finishes. pickedImages holds one entry per URI, in the same order as
    // uris.
    ChatScreenActions.handlePickedAttachments(
        chatController, state, pendingImageTemplateSelection,
        shouldReplaceImageForPendingTemplate, accessToken, onRequestLogin,
        isVoiceInputMode, focusManager, keyboardController,
        shouldRequestComposerFocus, composerFocused,
        shouldRestoreComposerKeyboardAfterHorizontalNavigation,
        pickedImages,
    )
}
