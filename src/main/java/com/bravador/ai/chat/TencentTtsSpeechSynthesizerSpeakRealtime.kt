/*
 * Resolves credentials, then runs realtime speaking of the given chunks on the synthesizer's
 * executor, but only if this request generation is still the latest.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.CoroutineScope

internal class TencentTtsSpeechSynthesizerSpeakRealtime(
    private val synthesizer: TencentTtsSpeechSynthesizer,
    private val requestGeneration: Int,
    private val callbacks: Callbacks,
    private val spokenChunks: List<String>
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val credentials = synthesizer.resolveCredentials()
        // Checked after the suspending lookup, because a newer request may have started while
        // credentials were resolving.
        if (!synthesizer.isLatestRequest(requestGeneration)) return
        val resolvedCredentials = credentials.credentials ?: run {
            callbacks.onError(credentials.failureMessage ?: "语音播报未配置")
            return
        }
        synthesizer.runOnExecutor("speak_realtime", ChatDeferredAction4(
            synthesizer,
            requestGeneration,
            resolvedCredentials,
            spokenChunks
        ))
    }
}
