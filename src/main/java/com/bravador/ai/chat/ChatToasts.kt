package com.bravador.ai.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState

/** Shows [text] in the chat's toast pill: sets the message and bumps the revision so a repeat shows again. */
internal fun showChatToast(chatToastMessage: MutableState<String?>, chatToastRevision: MutableState<Int>, text: String) {
    chatToastMessage.value = text
    chatToastRevision.value = chatToastRevision.value + 1
}

@JvmName("showChatToastOn")
internal fun MutableState<String?>.showChatToast(chatToastRevision: MutableState<Int>, text: String) =
    showChatToast(this, chatToastRevision, text)

internal fun showToast(chatToastMessage: MutableState<String?>, chatToastRevision: MutableState<Int>, text: String) =
    showChatToast(chatToastMessage, chatToastRevision, text)

/** Puts [text] on the clipboard under [label] and says so in the toast. */
internal fun copyChatTextToClipboard(
    context: Context,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    text: String,
    label: String,
) {
    val clipboard = context.getSystemService(ClipboardManager::class.java) ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText(label, text))
    chatToastMessage.value = "已复制"
    chatToastRevision.value = chatToastRevision.value + 1
}
