package com.bravador.ai.homev2.content

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatReadAloudPhase
import com.bravador.ai.chat.TencentTtsSpeechSynthesizer

// The home chat content's forms of the chat screen's toast, copy and read-aloud actions (chat/ChatToasts.kt,
// ChatScreen.readAloud), written from their callers (ShowChatToastCallback, ClipboardCopyCallback, ReadAloudCallback,
// ReadAloudFunction). They take the content's visibility: a chat that is not the shown content (web mode, another
// chat) gets no toast, which would otherwise pop up stale when it is shown again.

internal fun showChatToast(
    currentContentVisible: State<Boolean>,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    message: String,
) {
    if (currentContentVisible.value) com.bravador.ai.chat.showChatToast(chatToastMessage, chatToastRevision, message)
}

/** Puts [text] on the clipboard under [title] and says so in the toast. */
internal fun copyChatTextToClipboard(
    context: Context,
    currentContentVisible: State<Boolean>,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    text: String,
    title: String,
) {
    val clipboard = context.getSystemService(ClipboardManager::class.java) ?: return
    clipboard.setPrimaryClip(ClipData.newPlainText(title, text))
    showChatToast(currentContentVisible, chatToastMessage, chatToastRevision, "已复制")
}

/** Reads [messageId] aloud (or stops it) as the chat screen does. */
internal fun readAloud(
    onTtsVoiceDiscoveryEligibleInteraction: (() -> Unit)?,
    ttsSynthesizer: TencentTtsSpeechSynthesizer,
    readAloudMessageId: MutableState<String?>,
    readAloudPhase: MutableState<ChatReadAloudPhase>,
    streamTtsMessageId: MutableState<String?>,
    streamTtsSpokenText: MutableState<String>,
    isStreamTtsPlaybackActive: MutableState<Boolean>,
    interruptedStreamTtsMessageId: MutableState<String?>,
    currentContentVisible: State<Boolean>,
    chatToastMessage: MutableState<String?>,
    chatToastRevision: MutableState<Int>,
    text: String,
    messageId: String,
) {
    // A read-aloud tap comes from the shown content, so its notices go straight into the toast holders.
    com.bravador.ai.chat.readAloud(
        onTtsVoiceDiscoveryEligibleInteraction ?: {},
        ttsSynthesizer,
        readAloudMessageId,
        readAloudPhase,
        streamTtsMessageId,
        streamTtsSpokenText,
        isStreamTtsPlaybackActive,
        interruptedStreamTtsMessageId,
        chatToastMessage,
        chatToastRevision,
        messageId,
        text,
    )
}
