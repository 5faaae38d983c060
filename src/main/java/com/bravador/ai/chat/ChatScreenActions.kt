package com.bravador.ai.chat

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

/** The chat screen's helpers that its parts call by this name. */
object ChatScreenActions {
    fun showChatToast(chatToastMessage: MutableState<String?>, chatToastRevision: MutableState<Int>, text: String) =
        com.bravador.ai.chat.showChatToast(chatToastMessage, chatToastRevision, text)

    fun showToast(chatToastMessage: MutableState<String?>, chatToastRevision: MutableState<Int>, text: String) =
        com.bravador.ai.chat.showChatToast(chatToastMessage, chatToastRevision, text)

    /**
     * One picked file as a composer attachment (ChatComposables2.buildAttachment); a missing [name] or [mimeType]
     * is looked up from the content provider.
     */
    fun readPickedAttachment(resolver: ContentResolver, uri: Uri, name: String?, mimeType: String?): PickedChatAttachment {
        val displayName = name ?: runCatching {
            resolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use { cursor ->
                if (cursor.moveToFirst()) cursor.getString(0) else null
            }
        }.getOrNull() ?: uri.lastPathSegment.orEmpty()
        return ChatComposables2.buildAttachment(resolver, uri, displayName, mimeType ?: resolver.getType(uri))
    }

    /**
     * Adds picked files (document picker, camera) to the composer: each read file uploads, each refused one shows
     * its reason. A template waiting for a photo (image to image) swaps the image picked before for the new one.
     * The composer then leaves voice input and asks for the focus back.
     */
    internal fun handlePickedAttachments(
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
        picked: List<PickedChatAttachment>,
    ) {
        if (accessToken.isBlank()) {
            onRequestLogin()
            return
        }
        val uploads = picked.mapNotNull { it.upload }
        val forTemplate = pendingImageTemplateSelection.value?.generationMode == ChatImageTemplateGenerationMode.ImageToImage
        if (forTemplate && shouldReplaceImageForPendingTemplate.value && uploads.any { it.kind == ChatAttachmentKind.Image }) {
            state.value.input.attachments.filter { it.kind == ChatAttachmentKind.Image }.forEach { chatController.removeAttachment(it.id) }
            shouldReplaceImageForPendingTemplate.value = false
        }
        picked.forEach { it.errorMessage?.let(chatController::showNotice) }
        uploads.forEach { chatController.addAttachment(accessToken, it) }
        isVoiceInputMode.value = false
        shouldRestoreComposerKeyboardAfterHorizontalNavigation.value = false
        if (uploads.isNotEmpty() && !composerFocused.value) shouldRequestComposerFocus.value = true
    }

    fun setIsMessageListInitialLayoutReady(isMessageListInitialLayoutReady: MutableState<Boolean>, ready: Boolean) {
        isMessageListInitialLayoutReady.value = ready
    }

    fun isInitialRevealReady(isMessageListInitialRevealReady: MutableState<Boolean>): Boolean = isMessageListInitialRevealReady.value

    fun isInitialBottomScrollComplete(isMessageListInitialBottomScrollComplete: MutableState<Boolean>): Boolean =
        isMessageListInitialBottomScrollComplete.value

    fun isProgrammaticMessageScroll(isProgrammaticMessageScroll: MutableState<Boolean>): Boolean = isProgrammaticMessageScroll.value

    /** A centred grey hint line (for example the execution-mode hint above an empty chat). */
    @Composable
    fun HintText(text: String, modifier: Modifier = Modifier) {
        Text(text, modifier, color = themedColor("#8A8F99", "#9A9A9A"), fontSize = 13.sp, textAlign = TextAlign.Center)
    }

    /** A short notice ([text], e.g. 复制成功) in the chat's toast pill, where [modifier] places it. */
    @Composable
    fun showCopiedToast(text: String, modifier: Modifier = Modifier) {
        Text(
            text,
            modifier.background(Color(0xCC000000), RoundedCornerShape(12.dp)).padding(horizontal = 16.dp, vertical = 10.dp),
            color = Color.White,
        )
    }

    /** Asks the shown overlay (the in-app web preview) to close; the overlay closes itself when it sees the flag. */
    fun requestDismiss(dismissRequested: MutableState<Boolean>) = com.bravador.ai.chat.requestDismiss(dismissRequested)

    /** Opens [link] outside the app (the browser or the app that handles it); answers whether an activity took it. */
    fun openLink(context: android.content.Context, link: String): Boolean = context.tryStartChatWebPreviewExternalActivity(link)

    fun setShouldFollowMessages(shouldFollowMessages: MutableState<Boolean>, follow: Boolean) {
        shouldFollowMessages.value = follow
    }
}

fun shouldRequestComposerFocus(shouldRequestComposerFocus: MutableState<Boolean>): Boolean = shouldRequestComposerFocus.value

fun setShouldRequestComposerFocus(shouldRequestComposerFocus: MutableState<Boolean>, request: Boolean) {
    shouldRequestComposerFocus.value = request
}

fun setBooleanState(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

fun setComposerFocusRequested(shouldRequestComposerFocus: MutableState<Boolean>, requested: Boolean) =
    setShouldRequestComposerFocus(shouldRequestComposerFocus, requested)

/**
 * Hides the keyboard and drops the composer's focus. A pending focus request is dropped too; when the page is left by
 * swiping (pager or horizontal navigation) with the composer focused, the keyboard comes back on return.
 */
fun dismissComposerKeyboard(
    focusManager: FocusManager,
    keyboardController: SoftwareKeyboardController?,
    shouldRequestComposerFocus: MutableState<Boolean>,
    composerFocused: MutableState<Boolean>,
    shouldRestoreComposerKeyboardAfterHorizontalNavigation: MutableState<Boolean>,
    reason: ChatComposerKeyboardDismissReason,
) {
    val swipedAway = reason == ChatComposerKeyboardDismissReason.PagerNavigation || reason == ChatComposerKeyboardDismissReason.HorizontalNavigation
    if (swipedAway && composerFocused.value) shouldRestoreComposerKeyboardAfterHorizontalNavigation.value = true
    if (reason == ChatComposerKeyboardDismissReason.Submit) shouldRestoreComposerKeyboardAfterHorizontalNavigation.value = false
    shouldRequestComposerFocus.value = false
    keyboardController?.hide()
    focusManager.clearFocus(force = true)
    composerFocused.value = false
}

fun requestDismiss(dismissRequested: MutableState<Boolean>) {
    dismissRequested.value = true
}
