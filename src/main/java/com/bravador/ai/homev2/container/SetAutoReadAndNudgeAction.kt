/*
 * Turns a boolean auto-read toggle from chat into a call to setStreamTtsEnabledFromChat. The call
 * bundles the stream TTS state, the auto-read preferences, the nudge store and the nudge
 * visibility and revision states fixed at construction.
 */
package com.bravador.ai.homev2.container

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.AndroidTtsVoiceDiscoveryNudgeStore

internal class SetAutoReadAndNudgeAction(
    private val streamTtsEnabled: MutableState<Boolean>,
    private val autoReadPreferences: SharedPreferences,
    private val ttsVoiceDiscoveryNudgeStore: AndroidTtsVoiceDiscoveryNudgeStore,
    private val ttsVoiceDiscoveryNudgeVisible: MutableState<Boolean>,
    private val ttsVoiceDiscoveryNudgeRevision: MutableState<Int>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        // Only enabled varies per call; the other arguments are the same objects every time, so
        // repeated toggles update shared state.
        setStreamTtsEnabledFromChat(
            streamTtsEnabled = streamTtsEnabled,
            autoReadPreferences = autoReadPreferences,
            ttsVoiceDiscoveryNudgeStore = ttsVoiceDiscoveryNudgeStore,
            ttsVoiceDiscoveryNudgeVisible = ttsVoiceDiscoveryNudgeVisible,
            ttsVoiceDiscoveryNudgeRevision = ttsVoiceDiscoveryNudgeRevision,
            enabled = enabled,
        )
    }
}
