/*
 * Hides the TTS voice nudge after 5000 ms, but only if it is visible when called; otherwise it
 * returns at once.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun hideTtsVoiceNudgeAfterDelay(ttsVoiceDiscoveryNudgeVisible: MutableState<Boolean>) {
    if (ttsVoiceDiscoveryNudgeVisible.value) {
        delay(5000)
        ttsVoiceDiscoveryNudgeVisible.value = false
    }
}
