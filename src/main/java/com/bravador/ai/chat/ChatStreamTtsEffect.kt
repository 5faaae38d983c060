/*
 * Keeps streaming text-to-speech in step with the assistant reply that is being generated. Each
 * run takes one branch. It turns auto-read off with a toast when the synthesizer is unconfigured,
 * cancels playback when the feature is off, stops or finishes the tracked stream once generation
 * ends, or opens a stream for a newly generating message and feeds it only text not yet sent. The
 * MutableState holders are shared with the synthesizer callbacks, which switch playback activity
 * and record an interrupted message id that later runs check.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

class ChatStreamTtsEffect(
    private val streamTtsEnabled: Boolean,
    private val ttsSynthesizer: TencentTtsSpeechSynthesizer,
    private val onStreamTtsEnabledChange: (Boolean) -> Unit,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
    private val chatState: State<ChatState>,
    private val streamTtsMessageId: MutableState<String?>,
    private val isStreamTtsPlaybackActive: MutableState<Boolean>,
    private val streamTtsSpokenText: MutableState<String>,
    private val readAloudMessageId: MutableState<String?>,
    private val readAloudPhase: MutableState<ChatReadAloudPhase>,
    private val interruptedStreamTtsMessageId: MutableState<String?>,
) {
    suspend operator fun invoke() {
            // Returning right after the change callback means an unconfigured synthesizer is never
            // started or fed by this run.
            if (streamTtsEnabled && !ttsSynthesizer.isConfigured()) {
                chatToastMessage.showChatToast(chatToastRevision, "语音播报未配置")
                onStreamTtsEnabledChange(false)
                return
            }
            // Null here means no assistant reply is currently marked as generating.
            val latestAssistantMessage = chatState.value.messages.lastOrNull { message ->
                message.role == ChatMessageRole.Assistant && message.generating
            }
            if (!streamTtsEnabled) {
                // Cancelling happens only when a stream is tracked or playback is active, so
                // repeated runs with the feature off do not call cancelAll again.
                if (streamTtsMessageId.value != null || isStreamTtsPlaybackActive.value) {
                    ttsSynthesizer.cancelAll()
                    streamTtsMessageId.value = null
                    streamTtsSpokenText.value = ""
                    isStreamTtsPlaybackActive.value = false
                }
                return
            }
            // Generation has ended or no generating assistant message exists, so any tracked
            // stream is either stopped or finished here.
            if (!chatState.value.isGenerating || latestAssistantMessage == null) {
                // With no tracked id there is no open stream, and the run does nothing.
                streamTtsMessageId.value?.let { messageId ->
                    val finalAssistantMessage = chatState.value.messages.lastOrNull { message ->
                        message.role == ChatMessageRole.Assistant && message.id == messageId
                    }
                    // If the tracked message is no longer in the list, the stream is finished
                    // normally instead of stopped.
                    if (finalAssistantMessage != null) {
                        // 最终消息带风险标记，或有出错/异常状态的子消息时，停止流式播报
                        val shouldStopBecauseRisk = finalAssistantMessage.isRisky
                        val shouldStopBecauseSubMessage = finalAssistantMessage.subMessages.filterIsInstance<ChatSubMessage>().any { subMessage ->
                            subMessage.type == ChatSubMessageType.Error || (
                                subMessage.status == ChatMessageStatus.Risky ||
                                    subMessage.status == ChatMessageStatus.Error ||
                                    subMessage.status == ChatMessageStatus.Cancelled ||
                                    subMessage.status == ChatMessageStatus.Incomplete
                                )
                        }
                        if (shouldStopBecauseRisk || shouldStopBecauseSubMessage) {
                            // Unlike the normal finish below, this path also receives the
                            // read-aloud and interrupted-id states.
                            stopStreamTts(
                                ttsSynthesizer,
                                streamTtsMessageId,
                                streamTtsSpokenText,
                                isStreamTtsPlaybackActive,
                                readAloudMessageId,
                                readAloudPhase,
                                interruptedStreamTtsMessageId,
                            )
                            return
                        }
                    }
                    // Finishing goes through runOnExecutor, the same route used for streaming
                    // chunks, under its own label.
                    ttsSynthesizer.runOnExecutor("finish_stream") {
                        ttsSynthesizer.finishStream()
                    }
                    // Clearing the id makes later runs after generation ends skip this block until
                    // a new stream starts.
                    streamTtsMessageId.value = null
                    streamTtsSpokenText.value = ""
                    // 不重置 isStreamTtsPlaybackActive
                }
                return
            }
            val streamingMessageId = latestAssistantMessage.id
            // A different id means a new reply has begun. For the same id, the stream is already
            // open and only new text is fed.
            if (streamTtsMessageId.value != streamingMessageId) {
                val interruptedId = interruptedStreamTtsMessageId.value
                // 被打断的消息不再重新开始播报
                if (streamingMessageId.isNotBlank() && streamingMessageId == interruptedId) {
                    return
                }
                // The interrupt block lasts only until a different message starts streaming.
                interruptedStreamTtsMessageId.value = null
                streamTtsMessageId.value = streamingMessageId
                streamTtsSpokenText.value = ""
                ttsSynthesizer.startStream(
                    StreamTtsCallbacks(
                        { message ->
                            isStreamTtsPlaybackActive.value = false
                            chatToastMessage.showChatToast(chatToastRevision, message)
                        },
                        {
                            isStreamTtsPlaybackActive.value = true
                        },
                        {
                            isStreamTtsPlaybackActive.value = false
                        },
                        {
                            // 记下被打断的消息 id，随后清空流式播报状态
                            interruptedStreamTtsMessageId.value = streamTtsMessageId.value
                            // The interrupted id is read before the reset clears
                            // streamTtsMessageId, so the id is still recorded.
                            resetStreamTtsState(
                                streamTtsMessageId,
                                streamTtsSpokenText,
                                isStreamTtsPlaybackActive,
                                readAloudMessageId,
                                readAloudPhase,
                            )
                        },
                    )
                )
            }
            // 只把尚未送入合成的新增文本交给流式合成
            val responseText = ThinkTagStripper.stripThinkTags(latestAssistantMessage.content).trim()
            // streamTtsSpokenText holds the whole stripped text already handed to synthesis, not
            // just the last chunk.
            val incrementalText = trimRepeatedPrefix(
                processed = streamTtsSpokenText.value,
                target = responseText,
            )
            // An increment of only whitespace is neither sent nor stored, so it stays part of the
            // comparison on the next run.
            if (incrementalText.isNotBlank()) {
                // The full response is stored rather than the increment, so the next comparison
                // covers everything sent so far.
                streamTtsSpokenText.value = responseText
                if (incrementalText.isNotEmpty()) {
                    ttsSynthesizer.runOnExecutor("process_stream") {
                        ttsSynthesizer.processStreamingChunk(incrementalText)
                    }
                }
            }
    }

}
