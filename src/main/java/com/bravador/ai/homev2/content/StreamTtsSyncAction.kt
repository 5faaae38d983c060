/*
 * Keeps streaming text-to-speech in step with the chat state each time run is called. While an
 * assistant message is generating, run starts a synthesizer stream when the target message id
 * changes. It then queues only the text beyond what streamTtsSpokenText already records. Once
 * generation ends, run either stops everything for a risky or failed message or asks the
 * synthesizer to finish the stream, then clears the tracked id and text. Playback flags are set
 * from the synthesizer callbacks, and the last callback stores the current message id as
 * interrupted so the same message is not restarted.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatMessageRole
import com.bravador.ai.chat.ChatMessageStatus
import com.bravador.ai.chat.ChatReadAloudPhase
import com.bravador.ai.chat.ChatState
import com.bravador.ai.chat.ChatSubMessageType
import com.bravador.ai.chat.ChatMessageUtils4
import com.bravador.ai.chat.ChatActionLambda
import com.bravador.ai.chat.SpeechCallbacks
import com.bravador.ai.chat.TencentTtsSpeechSynthesizer
import com.bravador.ai.chat.VoicePlaybackAction

/**
 * All mutable states are shared with the caller, so run reads and writes the same values the UI
 * and the synthesizer callbacks use.
 */
internal class StreamTtsSyncAction(
    private val bridge: ChatContentBridge,
    private val streamTtsEnabled: Boolean,
    private val ttsSynthesizer: TencentTtsSpeechSynthesizer,
    private val onStreamTtsEnabledChange: (Boolean) -> Unit,
    private val currentContentVisible: State<Boolean>,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>,
    private val state: State<ChatState>,
    private val streamTtsMessageId: MutableState<String?>,
    private val isStreamTtsPlaybackActive: MutableState<Boolean>,
    private val streamTtsSpokenText: MutableState<String>,
    private val readAloudMessageId: MutableState<String?>,
    private val readAloudPhase: MutableState<ChatReadAloudPhase>,
    private val interruptedStreamTtsMessageId: MutableState<String?>,
) {
    suspend fun run() {
        // While the bridge is hidden, nothing is started, stopped or cleared.
        if (!bridge.isVisible) return
        // An enabled but unconfigured synthesizer shows a toast and switches the caller's setting
        // off instead of attempting playback.
        if (streamTtsEnabled && !ttsSynthesizer.isConfigured()) {
            showToast(
                currentContentVisible = currentContentVisible,
                chatToastMessage = chatToastMessage,
                chatToastRevision = chatToastRevision,
                text = "语音播报未配置",
            )
            onStreamTtsEnabledChange(false)
            return
        }
        val messages = state.value.messages
        // Picks the last assistant message still flagged as generating, and it may be null.
        val latestGeneratingAssistant =
            messages.lastOrNull { it.role == ChatMessageRole.Assistant && it.generating }
        // When disabled, the synthesizer is cancelled only if a stream id or active playback is
        // recorded, so an idle state is left untouched.
        if (!streamTtsEnabled) {
            val currentStreamId = streamTtsMessageId.value
            val currentPlaybackActive = isStreamTtsPlaybackActive.value
            if (currentStreamId != null || currentPlaybackActive) {
                ttsSynthesizer.cancelAll()
                streamTtsMessageId.value = null
                streamTtsSpokenText.value = ""
                isStreamTtsPlaybackActive.value = false
            }
            return
        }
        // The streaming branch needs both the global generating flag and a generating assistant
        // message; otherwise control falls through to the completion path below.
        if (state.value.isGenerating && latestGeneratingAssistant != null) {
            val targetMessageId = latestGeneratingAssistant.id
            if (streamTtsMessageId.value != targetMessageId) {
                // Do not restart a stream the user has interrupted.
                if (targetMessageId.isNotBlank() && targetMessageId == interruptedStreamTtsMessageId.value) {
                    return
                }
                // Clearing the interrupted id here means an interruption blocks only the message
                // it was recorded for, not later ones.
                interruptedStreamTtsMessageId.value = null
                streamTtsMessageId.value = targetMessageId
                // Resetting the spoken text makes the first diff of a new message start from its
                // beginning.
                streamTtsSpokenText.value = ""
                ttsSynthesizer.startStream(
                    SpeechCallbacks(
                        { message: String ->
                            isStreamTtsPlaybackActive.value = false
                            showToast(currentContentVisible, chatToastMessage, chatToastRevision, message)
                        },
                        { isStreamTtsPlaybackActive.value = true },
                        { isStreamTtsPlaybackActive.value = false },
                        {
                            // The id is copied before resetStreamTtsState runs, because the reset
                            // clears streamTtsMessageId.
                            interruptedStreamTtsMessageId.value = streamTtsMessageId.value
                            resetStreamTtsState(
                                streamTtsMessageId,
                                streamTtsSpokenText,
                                isStreamTtsPlaybackActive,
                                readAloudMessageId,
                                readAloudPhase,
                            )
                        },
                    ),
                )
            }
            val fullResponse =
                ChatMessageUtils4.extractPrimaryText(latestGeneratingAssistant)
            // Compares what was already spoken with the current full response to get the portion
            // still to be sent.
            val toSpeak = ChatMessageUtils4.trimRepeatedPrefix(
                spokenText = streamTtsSpokenText.value,
                cleanResponse = fullResponse,
            )
            // A blank portion returns without updating the spoken text, so that text is not marked
            // as spoken and is compared again on the next call.
            if (toSpeak.isBlank()) {
                return
            }
            // The whole response is recorded as spoken before queuing, so the next call sends only
            // text added after this point.
            streamTtsSpokenText.value = fullResponse
            if (toSpeak.isEmpty()) return
            // Speech work for the new portion is queued on the synthesizer's executor under the
            // "process_stream" tag.
            ttsSynthesizer.runOnExecutor("process_stream", ChatActionLambda(9, ttsSynthesizer, toSpeak))
            return
        }
        // This completion path runs only when a stream id is still recorded; otherwise there is
        // nothing to finish.
        val stoppedMessageId = streamTtsMessageId.value ?: return
        // If the tracked message is no longer in the list, both status checks are skipped and the
        // stream is finished normally.
        val stoppedMessage = state.value.messages.lastOrNull {
            it.role == ChatMessageRole.Assistant && it.id == stoppedMessageId
        }
        if (stoppedMessage != null) {
            // A risky message stops playback and clears state instead of letting queued speech
            // finish.
            if (stoppedMessage.isRisky) {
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
            // A single sub-message with the Error type, or with any status in this set, is enough
            // to stop rather than finish.
            val hasFatalStatus = stoppedMessage.subMessages.any { sub ->
                sub.type == ChatSubMessageType.Error ||
                        sub.status in setOf(
                    ChatMessageStatus.Risky,
                    ChatMessageStatus.Error,
                    ChatMessageStatus.Cancelled,
                    ChatMessageStatus.Incomplete
                )
            }
            if (hasFatalStatus) {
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
        // In the normal case the stream is finished on the executor and the tracking is cleared;
        // the playback flag is left for the callbacks to update.
        ttsSynthesizer.runOnExecutor(
            "finish_stream",
            VoicePlaybackAction(ttsSynthesizer, 1)
        )
        streamTtsMessageId.value = null
        streamTtsSpokenText.value = ""
    }
}
