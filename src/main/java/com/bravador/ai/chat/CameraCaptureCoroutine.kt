/*
 * Turns one captured image URI into a chat attachment and hands it to the shared attachment
 * handler. The content is read on the IO dispatcher. When withContext returns, invoke is back on
 * the caller's dispatcher and passes the result to ChatScreenActions.handlePickedAttachments,
 * along with the composer, focus, keyboard, voice-mode and template-selection states it was built
 * with.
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
 * Holds every argument handlePickedAttachments needs, so one instance serves a single camera
 * result; the state delegates are only forwarded from here.
 */
internal class CameraCaptureCoroutine(private val uri: Uri, private val context: Context, private val chatController: ChatController, private val stateDelegate: State<ChatState>, private val pendingImageTemplateSelectionDelegate: MutableState<ChatImageTemplateSelection?>, private val shouldReplaceImageForPendingTemplateDelegate: MutableState<Boolean>, private val accessToken: String, private val onRequestLogin: () -> Unit, private val isVoiceInputModeDelegate: MutableState<Boolean>, private val focusManager: FocusManager, private val keyboardController: SoftwareKeyboardController?, private val shouldRequestComposerFocusDelegate: MutableState<Boolean>, private val composerFocusedDelegate: MutableState<Boolean>, private val shouldRestoreComposerKeyboardAfterHorizontalNavigationDelegate: MutableState<Boolean>) {
    suspend fun invoke() {
        // Reads the captured image off the main thread.
        val picked = withContext(Dispatchers.IO) {
            // Null is passed for the last two parameters, the same as on the document-picker path.
            ChatScreenActions.readPickedAttachment(context.contentResolver, uri, null, null)
        }
        // The single attachment is wrapped in a one-element list so the camera path goes through
        // the same handler as multi-document picks.
        ChatScreenActions.handlePickedAttachments(chatController, stateDelegate, pendingImageTemplateSelectionDelegate, shouldReplaceImageForPendingTemplateDelegate, accessToken, onRequestLogin, isVoiceInputModeDelegate, focusManager, keyboardController, shouldRequestComposerFocusDelegate, composerFocusedDelegate, shouldRestoreComposerKeyboardAfterHorizontalNavigationDelegate, listOf(picked))
    }
}
