/*
 * Wraps requestTtsVoiceDiscoveryNudge as a no-argument function value, passing it the nudge store,
 * the visibility flag and the revision counter; that function decides what changes.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.AndroidTtsVoiceDiscoveryNudgeStore

private class RequestTtsVoiceDiscoveryNudge(
    private val ttsVoiceDiscoveryNudgeStore: AndroidTtsVoiceDiscoveryNudgeStore,
    private val ttsVoiceDiscoveryNudgeVisible: MutableState<Boolean>,
    private val ttsVoiceDiscoveryNudgeRevision: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        requestTtsVoiceDiscoveryNudge(
            ttsVoiceDiscoveryNudgeStore,
            ttsVoiceDiscoveryNudgeVisible,
            ttsVoiceDiscoveryNudgeRevision,
        )
    }
}
