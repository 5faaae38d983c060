/*
 * Reads every document URI picked in one action into chat attachments and forwards them together
 * to the shared attachment handler. Reading runs on the IO dispatcher through
 * DocumentPickerPickedCoroutine. The handler call happens only after withContext returns, back on
 * the caller's dispatcher. The UI state delegates for focus, keyboard, voice mode and template
 * selection are only passed through.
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

internal class DocumentPickerCoroutine(private val uris: List<Uri>, private val context: Context, private val chatController: ChatController, private val stateDelegate: State<ChatState>, private val pendingImageTemplateSelectionDelegate: MutableState<ChatImageTemplateSelection?>, private val shouldReplaceImageForPendingTemplateDelegate: MutableState<Boolean>, private val accessToken: String, private val onRequestLogin: () -> Unit, private val isVoiceInputModeDelegate: MutableState<Boolean>, private val focusManager: FocusManager, private val keyboardController: SoftwareKeyboardController?, private val shouldRequestComposerFocusDelegate: MutableState<Boolean>, private val composerFocusedDelegate: MutableState<Boolean>, private val shouldRestoreComposerKeyboardAfterHorizontalNavigationDelegate: MutableState<Boolean>) {
    suspend fun invoke() {
        // withContext suspends until all URIs have been read; an exception from any read
        // propagates out of invoke, and the handler is then not called.
        val picked = withContext(Dispatchers.IO) {
            DocumentPickerPickedCoroutine(uris, context).invoke()
        }
        // The list keeps the order of uris, and an empty uris list reaches the handler as an empty
        // list.
        ChatScreenActions.handlePickedAttachments(chatController, stateDelegate, pendingImageTemplateSelectionDelegate, shouldReplaceImageForPendingTemplateDelegate, accessToken, onRequestLogin, isVoiceInputModeDelegate, focusManager, keyboardController, shouldRequestComposerFocusDelegate, composerFocusedDelegate, shouldRestoreComposerKeyboardAfterHorizontalNavigationDelegate, picked)
    }
}
