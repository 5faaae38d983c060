/*
 * Wraps openWebPreview as a (String) -> Unit, so a url can be handed to it by code that does not
 * hold the composer, preview-route, shopping and toast state. Each invoke forwards the stored
 * values in a fixed order, followed by the url and a trailing null.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/**
 * Field order matters: invoke passes these to openWebPreview by position, not by name. Several
 * fields share a type, such as the MutableState<Boolean> flags, so reordering either list would
 * silently swap arguments without a compile error.
 */
internal class ChatScreenOpenWebPreviewCallback(
    private val chatController: ChatController,
    private val pendingGeneratedImageDownloadReference: MutableState<ChatReference?>,
    private val focusManager: FocusManager,
    private val keyboardController: SoftwareKeyboardController?,
    private val shouldRequestComposerFocus: MutableState<Boolean>,
    private val composerFocused: MutableState<Boolean>,
    private val shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
    private val webPreviewRoute: MutableState<ChatTextSource?>,
    private val shoppingKeyword: MutableState<String?>,
    private val shoppingCursor: MutableState<String?>,
    private val context: Context,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
) : (String) -> Unit {
    override fun invoke(url: String) {
        openWebPreview(
            chatController,
            pendingGeneratedImageDownloadReference,
            focusManager,
            keyboardController,
            shouldRequestComposerFocus,
            composerFocused,
            shouldRestoreComposerKeyboardAfterHorizontalNavigation,
            webPreviewRoute,
            shoppingKeyword,
            shoppingCursor,
            context,
            chatToastMessage,
            chatToastRevision,
            url,
            null,
        )
    }
}
