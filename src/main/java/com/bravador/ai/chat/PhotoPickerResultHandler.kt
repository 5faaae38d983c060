/*
 * Decides what happens after the photo picker returns: cancel, redirect to login, or hand the URIs
 * to the handlePickedPhotoUris overload that takes state on the given scope. Both early exits
 * clear the pending template selection and its replace flag so a later pick does not reuse them;
 * only the empty case also ends the controller's selection.
 */
package com.bravador.ai.chat

import android.content.Context
import android.net.Uri
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** 处理相册选择结果：空列表视为取消；未登录时清除待用模板并请求登录。 */
private fun handlePickedPhotoUris(
    uris: List<Uri>,
    context: Context,
    chatController: ChatController,
    isLoggedIn: Boolean,
    scope: CoroutineScope,
    chatState: State<ChatState>,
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
    // Closes the controller selection with zero and "cancelled" before clearing the template
    // state.
    if (uris.isEmpty()) {
        chatController.endSelection(0, "cancelled")
        pendingImageTemplateSelection.value = null
        setBooleanState(shouldReplaceImageForPendingTemplate, false)
        return
    }
    // A blank token counts as logged out even when isLoggedIn is true, so an empty token is never
    // passed on.
    if (!isLoggedIn || accessToken.isBlank()) {
        pendingImageTemplateSelection.value = null
        setBooleanState(shouldReplaceImageForPendingTemplate, false)
        onRequestLogin()
        return
    }
    // Processing runs in a coroutine, so this function returns at once; the call resolves to the
    // overload taking state, not to this function, and the shared MutableState objects may change
    // before it reads them.
    scope.launch {
        handlePickedPhotoUris(
            uris = uris,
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
        )
    }
}
