/*
 * Resets the stream TTS playback state, the read-aloud tracking and the interrupted message id in
 * one call. This happens when a pending history session id exists, or when the chat is idle and
 * has no messages. The effect only triggers the reset; resetStreamTtsState receives the
 * synthesizer and every state holder.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

/**
 * 存在待处理的历史操作，或未在生成且消息为空时，重置流式 TTS 播放状态与中断状态。
 */
internal suspend fun ChatScreenTtsEffect(
    state: State<ChatUiState>,
    ttsSynthesizer: TencentTtsSpeechSynthesizer,
    streamTtsMessageId: MutableState<String?>,
    streamTtsSpokenText: MutableState<String>,
    isStreamTtsPlaybackActive: MutableState<Boolean>,
    readAloudMessageId: MutableState<String?>,
    readAloudPhase: MutableState<ChatReadAloudPhase>,
    interruptedStreamTtsMessageId: MutableState<String?>,
) {
    val uiState = state.value
    // For example, idle with zero messages resets. Generating with zero messages does not reset.
    // Idle with one message and no pending session id does not reset either.
    if (uiState.history.pendingSessionId != null || (!uiState.isGenerating && uiState.messages.isEmpty())) {
        resetStreamTtsState(
            ttsSynthesizer = ttsSynthesizer,
            streamTtsMessageId = streamTtsMessageId,
            streamTtsSpokenText = streamTtsSpokenText,
            isPlaybackActive = isStreamTtsPlaybackActive,
            readAloudMessageId = readAloudMessageId,
            readAloudPhase = readAloudPhase,
            interruptedStreamTtsMessageId = interruptedStreamTtsMessageId,
        )
    }
}
