/*
 * Handles a request to preview one image from a list of references. The chosen image's status is
 * checked synchronously, and a failure text is shown as a toast. Otherwise the opening work runs
 * in openImagePreviewJob on the given scope. All toast, focus, keyboard and login holders are
 * forwarded to that job unchanged.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class OpenImagePreviewCallback(
    private val scope: CoroutineScope,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
    private val openImagePreviewState: (ChatReference) -> Unit,
    private val chatController: ChatController,
    private val accessToken: String?,
    private val onRequestLogin: () -> Unit,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val shouldRequestComposerFocus: MutableState<Boolean>,
    private val composerFocused: MutableState<Boolean>,
    private val shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
) : (List<ChatReference>, ChatReference) -> Unit {
    override fun invoke(
        previewItems: List<ChatReference>,
        initialImage: ChatReference,
    ) {
        // A non-null status text is treated as a failure.
        val failureMessage = initialImage.describeStatus()
        if (failureMessage != null) {
            ChatScreenActions.showToast(chatToastMessage, chatToastRevision, failureMessage)
            // No coroutine is started for a failed image, and previewItems is not used in that
            // case.
            return
        }
        // invoke returns at once while the job runs in scope. The job is therefore cancelled along
        // with that scope, and repeated calls can start overlapping jobs.
        scope.launch {
            openImagePreviewJob(
                initialImage = initialImage,
                previewItems = previewItems,
                openImagePreviewState = openImagePreviewState,
                chatController = chatController,
                accessToken = accessToken,
                onRequestLogin = onRequestLogin,
                chatToastMessage = chatToastMessage,
                chatToastRevision = chatToastRevision,
                focusManager = focusManager,
                keyboardController = keyboardController,
                shouldRequestComposerFocus = shouldRequestComposerFocus,
                composerFocused = composerFocused,
                shouldRestoreComposerKeyboardAfterHorizontalNavigation = shouldRestoreComposerKeyboardAfterHorizontalNavigation,
            )
        }
    }
}
