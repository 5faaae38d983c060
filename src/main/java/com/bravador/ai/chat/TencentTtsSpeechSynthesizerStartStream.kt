/*
 * Starts streaming synthesis for one request generation. After resolving credentials it returns
 * silently if a newer request exists, and reports an error when no credentials resolve. Otherwise
 * it queues a VoiceTtsTask under the start_stream label.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.CoroutineScope

internal class TencentTtsSpeechSynthesizerStartStream(
    private val synthesizer: TencentTtsSpeechSynthesizer,
    private val requestGeneration: Int,
    private val callbacks: Callbacks
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        val credentials = synthesizer.resolveCredentials()
        if (!synthesizer.isLatestRequest(requestGeneration)) return
        val resolvedCredentials = credentials.credentials ?: run {
            callbacks.onError(credentials.failureMessage ?: "语音播报未配置")
            return
        }
        synthesizer.runOnExecutor("start_stream", VoiceTtsTask(
            synthesizer,
            requestGeneration,
            resolvedCredentials
        ))
    }
}
