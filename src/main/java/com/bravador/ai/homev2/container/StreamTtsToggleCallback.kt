/*
 * Turns a Boolean toggle into a call to setStreamTtsEnabledFromChat. The call carries the held
 * stream-TTS state, auto-read preferences, nudge store and nudge visibility and revision states,
 * and the toggle value goes in as enabled.
 */
package com.bravador.ai.homev2.container

import android.content.SharedPreferences
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.AndroidTtsVoiceDiscoveryNudgeStore

internal class StreamTtsToggleCallback(
    private val streamTtsEnabled: MutableState<Boolean>,
    private val autoReadPreferences: SharedPreferences,
    private val ttsVoiceDiscoveryNudgeStore: AndroidTtsVoiceDiscoveryNudgeStore,
    private val ttsVoiceDiscoveryNudgeVisible: MutableState<Boolean>,
    private val ttsVoiceDiscoveryNudgeRevision: MutableState<Int>,
) : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    // Named arguments bind each field to its parameter, so reordering either side cannot mix up
    // the two MutableState<Boolean> values.
    setStreamTtsEnabledFromChat(
        streamTtsEnabled = streamTtsEnabled,
        autoReadPreferences = autoReadPreferences,
        ttsVoiceDiscoveryNudgeStore = ttsVoiceDiscoveryNudgeStore,
        ttsVoiceDiscoveryNudgeVisible = ttsVoiceDiscoveryNudgeVisible,
        ttsVoiceDiscoveryNudgeRevision = ttsVoiceDiscoveryNudgeRevision,
        enabled = value,
    )
}
}
