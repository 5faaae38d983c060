package com.bravador.ai.homev2.content

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatReadAloudPhase
import com.bravador.ai.chat.TencentTtsSpeechSynthesizer

// Binds the captured text-to-speech state to the read-aloud action for a message.
private fun ReadAloudFunction(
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
    chatToastRevision: MutableState<Int>
): (String, String) -> Unit = { messageId, text ->
    readAloud(
        onTtsVoiceDiscoveryEligibleInteraction = onTtsVoiceDiscoveryEligibleInteraction,
        ttsSynthesizer = ttsSynthesizer,
        readAloudMessageId = readAloudMessageId,
        readAloudPhase = readAloudPhase,
        streamTtsMessageId = streamTtsMessageId,
        streamTtsSpokenText = streamTtsSpokenText,
        isStreamTtsPlaybackActive = isStreamTtsPlaybackActive,
        interruptedStreamTtsMessageId = interruptedStreamTtsMessageId,
        currentContentVisible = currentContentVisible,
        chatToastMessage = chatToastMessage,
        chatToastRevision = chatToastRevision,
        messageId = messageId,
        text = text
    )
}
