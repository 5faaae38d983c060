/*
 * Wraps setStreamTtsEnabledFromChat as a (Boolean) -> Unit for the chat screen, passing the stream
 * TTS flag, the auto-read SharedPreferences and the nudge store, visibility flag and revision
 * counter, with the enabled value last; that function makes the changes.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import android.content.SharedPreferences
import com.bravador.ai.chat.AndroidTtsVoiceDiscoveryNudgeStore

private class SetStreamTtsEnabledFromChat(
    private val streamTtsEnabled: MutableState<Boolean>,
    private val autoReadPreferences: SharedPreferences,
    private val ttsVoiceDiscoveryNudgeStore: AndroidTtsVoiceDiscoveryNudgeStore,
    private val ttsVoiceDiscoveryNudgeVisible: MutableState<Boolean>,
    private val ttsVoiceDiscoveryNudgeRevision: MutableState<Int>,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        setStreamTtsEnabledFromChat(
            streamTtsEnabled,
            autoReadPreferences,
            ttsVoiceDiscoveryNudgeStore,
            ttsVoiceDiscoveryNudgeVisible,
            ttsVoiceDiscoveryNudgeRevision,
            enabled,
        )
    }
}
