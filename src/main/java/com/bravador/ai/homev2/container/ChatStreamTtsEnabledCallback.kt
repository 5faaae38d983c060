/*
 * Adapts stream TTS toggling into a (Boolean) -> Unit that can be handed to chat UI code. Each
 * call passes the new value, together with the held TTS state, auto-read preferences, nudge store
 * and nudge visibility and revision states, to setStreamTtsEnabledFromChat.
 */
package com.bravador.ai.homev2.container

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.AndroidTtsVoiceDiscoveryNudgeStore

internal class ChatStreamTtsEnabledCallback(
    private val streamTtsEnabled: MutableState<Boolean>,
    private val autoReadPreferences: SharedPreferences,
    private val ttsVoiceDiscoveryNudgeStore: AndroidTtsVoiceDiscoveryNudgeStore,
    private val ttsVoiceDiscoveryNudgeVisible: MutableState<Boolean>,
    private val ttsVoiceDiscoveryNudgeRevision: MutableState<Int>,
) : (Boolean) -> Unit {
    /**
     * Arguments are positional, so reordering them or the callee's parameters could swap the two
     * MutableState<Boolean> slots without a type error.
     */
    override operator fun invoke(value: Boolean) {
        setStreamTtsEnabledFromChat(
            streamTtsEnabled,
            autoReadPreferences,
            ttsVoiceDiscoveryNudgeStore,
            ttsVoiceDiscoveryNudgeVisible,
            ttsVoiceDiscoveryNudgeRevision,
            value,
        )
    }
}
