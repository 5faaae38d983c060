/*
 * Turns two strings into a read-aloud request by forwarding them to readAloud, together with the
 * synthesizer and the read-aloud and streaming-TTS state holders. Both sets of state travel
 * together, so one call can see the current read-aloud message and its phase alongside any
 * streaming playback and its interrupted message.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlin.jvm.internal.Intrinsics

private class ReadAloudCallback(
    private val onTtsVoiceDiscoveryEligibleInteraction: () -> Unit,
    private val ttsSynthesizer: TencentTtsSpeechSynthesizer,
    private val readAloudMessageId: MutableState<String?>,
    private val readAloudPhase: MutableState<ChatReadAloudPhase>,
    private val streamTtsMessageId: MutableState<String?>,
    private val streamTtsSpokenText: MutableState<String>,
    private val isStreamTtsPlaybackActive: MutableState<Boolean>,
    private val interruptedStreamTtsMessageId: MutableState<String?>,
    private val chatToastMessage: MutableState<String?>,
    private val chatToastRevision: MutableState<Int>
) : FunctionReferenceImpl(2, Intrinsics.Kotlin::class.java, "readAloud", "ChatScreen\$readAloud(Lkotlin/jvm/functions/Function0;Lcom/bravador/ai/chat/TencentTtsSpeechSynthesizer;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Ljava/lang/String;Ljava/lang/String;)V", 0), (String, String) -> Any? {
    override fun invoke(p0: String, p1: String) {
        // p0 and p1 go last, in that order. The voice-discovery callback is passed first and is
        // not called here, so whether it runs is up to readAloud.
        readAloud(onTtsVoiceDiscoveryEligibleInteraction, ttsSynthesizer, readAloudMessageId, readAloudPhase, streamTtsMessageId, streamTtsSpokenText, isStreamTtsPlaybackActive, interruptedStreamTtsMessageId, chatToastMessage, chatToastRevision, p0, p1)
    }
}
