/*
 * Adapts readAloud to a (String, String) function object. The TTS synthesizer, the read-aloud and
 * streaming-TTS state holders and the toast state are bound at construction, so callers pass only
 * the text and a second string.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatReadAloudPhase
import com.bravador.ai.chat.TencentTtsSpeechSynthesizer

private class ReadAloudCallback(
    private val onTtsVoiceDiscoveryEligibleInteraction: () -> Unit,
    private val ttsSynthesizer: TencentTtsSpeechSynthesizer,
    private val readAloudMessageId: MutableState<String?>,
    private val readAloudPhase: MutableState<ChatReadAloudPhase>,
    private val streamTtsMessageId: MutableState<String?>,
    private val streamTtsSpokenText: MutableState<String>,
    private val isStreamTtsPlaybackActive: MutableState<Boolean>,
    private val interruptedStreamTtsMessageId: MutableState<String?>,
    private val currentContentVisible: State<Boolean>,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>
) : (String, String) -> Unit {
    /**
     * The second parameter is named title, but it is passed to readAloud as messageId, so callers
     * must supply the message id there, not a display title. For example, invoke("Hello", "m42")
     * reads "Hello" aloud for message m42.
     */
    override fun invoke(text: String, title: String) {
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
            text = text,
            messageId = title
        )
    }
}
