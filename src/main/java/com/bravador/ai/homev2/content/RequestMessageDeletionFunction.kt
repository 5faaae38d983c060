package com.bravador.ai.homev2.content

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatController
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageActionMenuPresentation
import com.bravador.ai.chat.ChatMessageDeleteRequest
import com.bravador.ai.chat.ChatParticipant
import com.bravador.ai.chat.ChatReadAloudPhase
import com.bravador.ai.chat.TencentTtsSpeechSynthesizer
import com.bravador.ai.chat.share.ChatShareRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

// Binds the captured chat, share and text-to-speech state to the message deletion request.
private fun RequestMessageDeletionFunction(
    bridge: HomeV2ChatContentBridge,
    scope: CoroutineScope,
    messageDeletePreparation: MutableState<Job?>,
    messageDeleteRequest: MutableState<ChatMessageDeleteRequest?>,
    messageActionMenu: MutableState<ChatMessageActionMenuPresentation?>,
    bodyTapTtsStopSuppressedMessageId: MutableState<String?>,
    shareRequest: MutableState<ChatShareRequest?>,
    translationText: MutableState<String?>,
    ttsSynthesizer: TencentTtsSpeechSynthesizer,
    streamTtsMessageId: MutableState<String?>,
    streamTtsSpokenText: MutableState<String>,
    isStreamTtsPlaybackActive: MutableState<Boolean>,
    readAloudMessageId: MutableState<String?>,
    readAloudPhase: MutableState<ChatReadAloudPhase>,
    interruptedStreamTtsMessageId: MutableState<String?>,
    chatController: ChatController,
    replyActionContexts: Map<String, ChatParticipant>,
    accessToken: String,
    onRequestLogin: (() -> Unit)?
): (ChatMessage) -> Unit = { message ->
    requestMessageDeletion(
        bridge = bridge,
        scope = scope,
        messageDeletePreparation = messageDeletePreparation,
        messageDeleteRequest = messageDeleteRequest,
        messageActionMenu = messageActionMenu,
        bodyTapTtsStopSuppressedMessageId = bodyTapTtsStopSuppressedMessageId,
        shareRequest = shareRequest,
        translationText = translationText,
        ttsSynthesizer = ttsSynthesizer,
        streamTtsMessageId = streamTtsMessageId,
        streamTtsSpokenText = streamTtsSpokenText,
        isStreamTtsPlaybackActive = isStreamTtsPlaybackActive,
        readAloudMessageId = readAloudMessageId,
        readAloudPhase = readAloudPhase,
        interruptedStreamTtsMessageId = interruptedStreamTtsMessageId,
        chatController = chatController,
        replyActionContexts = replyActionContexts,
        accessToken = accessToken,
        onRequestLogin = onRequestLogin,
        message = message
    )
}
