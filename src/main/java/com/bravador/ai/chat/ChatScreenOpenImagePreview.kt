/*
 * Resolves an image reference through the authenticated file fetch when it has a file ID, puts the
 * resolved address into the reference and its list, builds the preview state and, only if that
 * works, dismisses the composer keyboard before handing the state to the caller.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController

/** 打开图片预览：有文件 ID 时先用登录态取得文件地址，失败则提示并不打开预览。 */
private suspend fun openImagePreview(
    reference: ChatReference,
    references: List<ChatReference>,
    openImagePreviewState: (ImagePreviewState) -> Unit,
    chatController: ChatController,
    accessToken: String,
    onRequestLogin: () -> Unit,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    shouldRequestComposerFocus: MutableState<Boolean>,
    composerFocused: MutableState<Boolean>,
    shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
) {
    // A blank file ID is treated like no ID, so the reference is previewed with its existing URLs.
    val fileId = reference.fileId?.takeIf { it.isNotBlank() }
    val resolvedResult = fileId?.let { chatController.fetchWithAuth(accessToken, it, onRequestLogin) }
    if (resolvedResult != null && !resolvedResult.isSuccess) {
        showChatToast(chatToastMessage, chatToastRevision, resolvedResult.message ?: "文件无法访问，可能已被删除或无权限")
        return
    }
    val resolvedUrl = resolvedResult?.value
    // A successful fetch with a null value leaves the original reference unchanged.
    val openedReference = if (resolvedResult != null && resolvedUrl != null) {
        reference.copy(url = resolvedUrl, thumbnailUrl = resolvedUrl, originalUrl = resolvedUrl)
    } else {
        reference
    }
    // Matches by equality, so every entry equal to the tapped reference is replaced, keeping the
    // list consistent with the opened item.
    val resolvedReferences = references.map { item -> if (item == reference) openedReference else item }
    // If no preview state can be built, the keyboard is not dismissed and nothing opens.
    val state = buildImagePreviewState(resolvedReferences, openedReference) ?: return
    dismissComposerKeyboard(
        focusManager = focusManager,
        keyboardController = keyboardController,
        shouldRequestComposerFocus = shouldRequestComposerFocus,
        composerFocused = composerFocused,
        shouldRestoreComposerKeyboardAfterHorizontalNavigation = shouldRestoreComposerKeyboardAfterHorizontalNavigation,
        reason = ChatComposerKeyboardDismissReason.InactivePage,
    )
    openImagePreviewState(state)
}
