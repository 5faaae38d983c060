/*
 * Wraps requestTtsVoiceDiscoveryNudge as a no-argument function by binding the nudge store and the
 * visibility and revision states at construction. Every invocation passes these same three
 * objects, so the helper works on the state held by whoever built this action.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.AndroidTtsVoiceDiscoveryNudgeStore

internal class RequestTtsVoiceDiscoveryNudgeAction(
    private val ttsVoiceDiscoveryNudgeStore: AndroidTtsVoiceDiscoveryNudgeStore,
    private val ttsVoiceDiscoveryNudgeVisible: MutableState<Boolean>,
    private val ttsVoiceDiscoveryNudgeRevision: MutableState<Int>,
) : () -> Unit {
    override fun invoke() {
        requestTtsVoiceDiscoveryNudge(
            ttsVoiceDiscoveryNudgeStore = ttsVoiceDiscoveryNudgeStore,
            ttsVoiceDiscoveryNudgeVisible = ttsVoiceDiscoveryNudgeVisible,
            ttsVoiceDiscoveryNudgeRevision = ttsVoiceDiscoveryNudgeRevision,
        )
    }
}
