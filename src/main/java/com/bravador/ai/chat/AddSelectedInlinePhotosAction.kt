/*
 * Takes the photos ticked in the inline strip of recent photos and sends them down the attachment
 * path. invoke keeps the recent URIs whose string form is in the selection set. It starts the
 * "chat.album_inline" attachment flow, then clears the plus sheet and the selection right away.
 * Last, it launches a coroutine that builds ChatScreenAddSelectedInlinePhotos from the shared
 * Compose state and runs it.
 */
package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.launch

internal class AddSelectedInlinePhotosAction(
    private val chatController: ChatController,
    private val scope: kotlinx.coroutines.CoroutineScope,
    private val recentPhotoUris: androidx.compose.runtime.MutableState<List<Uri>>,
    private val selectedInlinePhotoUris: androidx.compose.runtime.MutableState<Set<String>>,
    private val plusSheetState: androidx.compose.runtime.MutableState<PlusSheetState>,
    private val context: Context,
    private val chatState: androidx.compose.runtime.State<ChatState>,
    private val pendingImageTemplateSelection: androidx.compose.runtime.MutableState<ChatImageTemplateSelection?>,
    private val shouldReplaceImageForPendingTemplate: androidx.compose.runtime.MutableState<Boolean>,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val isVoiceInputMode: androidx.compose.runtime.MutableState<Boolean>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val shouldRequestComposerFocus: androidx.compose.runtime.MutableState<Boolean>,
    private val composerFocused: androidx.compose.runtime.MutableState<Boolean>,
    private val shouldRestoreComposerKeyboardAfterHorizontalNavigation: androidx.compose.runtime.MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        // The selection is held as strings, so each recent Uri is matched by toString(). Order
        // follows recentPhotoUris, and a selected string with no recent Uri is dropped: recent [a,
        // b, c] with selected {"c", "a"} gives [a, c].
        val uris = recentPhotoUris.value.filter { uri -> uri.toString() in selectedInlinePhotoUris.value }
        // With nothing selected, no flow starts and the sheet and selection are left as they were.
        if (uris.isEmpty()) return
        chatController.startAttachmentFlow("chat.album_inline")
        plusSheetState.value = ChatComposerHelper.emptyPlusSheetState
        // uris is already a local list, so clearing the shared selection here does not change what
        // the coroutine adds.
        selectedInlinePhotoUris.value = emptySet()
        scope.launch {
            // The trailing () calls the freshly built object at once, inside the launched
            // coroutine, so invoke returns before the photos are added.
            ChatScreenAddSelectedInlinePhotos(
                selected = uris,
                context = context,
                chatController = chatController,
                state = chatState,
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
            )()
        }
    }
}
