/*
 * Adapts openImageTemplateGallery to a no-argument callable, so it can be passed wherever a () ->
 * Unit is expected. The constructor captures the controller, login data, focus and keyboard
 * handles, and several MutableState holders shared with the caller. invoke passes each of them by
 * name to openImageTemplateGallery, and any state change comes from that function writing into the
 * same holders the caller keeps.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager

private class OpenImageTemplateGalleryAction(
    private val onComposerWebBrowseModeChange: (Boolean) -> Unit,
    private val chatController: ChatController,
    private val accessToken: String,
    private val onRequestLogin: () -> Unit,
    private val pendingImageTemplateSelection: MutableState<ChatImageTemplateSelection?>,
    private val shouldReplaceImageForPendingTemplate: MutableState<Boolean>,
    private val isVoiceInputMode: MutableState<Boolean>,
    private val plusSheetState: MutableState<PlusSheetState>,
    private val focusManager: FocusManager,
    private val keyboardController: androidx.compose.ui.platform.SoftwareKeyboardController?,
    private val shouldRequestComposerFocus: MutableState<Boolean>,
    private val composerFocused: MutableState<Boolean>,
    private val shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
    private val chatState: State<ChatState>,
    private val showImageTemplateGallery: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // accessToken is a String fixed at construction, so a later token change needs a new
        // instance. The MutableState holders are shared references, so each call sees their
        // current values.
        openImageTemplateGallery(
            onComposerWebBrowseModeChange = onComposerWebBrowseModeChange,
            chatController = chatController,
            accessToken = accessToken,
            onRequestLogin = onRequestLogin,
            pendingImageTemplateSelection = pendingImageTemplateSelection,
            shouldReplaceImageForPendingTemplate = shouldReplaceImageForPendingTemplate,
            isVoiceInputMode = isVoiceInputMode,
            plusSheetState = plusSheetState,
            focusManager = focusManager,
            keyboardController = keyboardController,
            shouldRequestComposerFocus = shouldRequestComposerFocus,
            composerFocused = composerFocused,
            shouldRestoreComposerKeyboardAfterHorizontalNavigation = shouldRestoreComposerKeyboardAfterHorizontalNavigation,
            chatState = chatState,
            showImageTemplateGallery = showImageTemplateGallery
        )
    }
}
