package com.bravador.ai.chat

import com.bravador.ai.logging.AppLogger
import com.tencent.cloud.stream.tts.FlowingSpeechSynthesizer
import com.tencent.cloud.stream.tts.core.ws.Credential

/**
 * Opens the synthesis stream of request [requestId] (a reply read aloud while it streams): audio
 * track, focus and playback service first, then the synthesizer; text that streamed in meanwhile
 * is sent at once.
 */
internal class VoiceTtsTask(
    private val synthesizer: TencentTtsSpeechSynthesizer,
    private val requestId: Int,
    private val credentials: TencentTtsCredentials,
) : () -> Unit {
    override fun invoke() {
        if (!synthesizer.isLatestRequest(requestId)) return
        synthesizer.stopSynthesis()
        val configuration = synthesizer.loadConfiguration()
        synthesizer.generation++
        synthesizer.activeRequestId = null
        val generation = synthesizer.generation
        synchronized(synthesizer.playbackLock) {
            synthesizer.totalSamples = 0L
            synthesizer.lastPlayTimeMs = 0L
            synthesizer.basePlaybackPosition = 0L
        }
        if (!synthesizer.requestAudioFocus()) {
            synthesizer.clearSynthesizerIfCurrent(generation)
            synthesizer.postFinished()
            synthesizer.postError("语音播报失败，请重试")
            return
        }
        synthesizer.prepareAudioTrack()
        synthesizer.acquireFocusLock()
        try {
            synthesizer.synthesizer = FlowingSpeechSynthesizer(
                TencentTtsSpeechSynthesizer.TTS_HTTP_ENDPOINT,
                Credential(credentials.appId, credentials.secretId, credentials.secretKey, credentials.token),
                TencentTtsSpeechSynthesizer.buildRequest(configuration),
                TtsStreamListener(synthesizer, generation, configuration, 1),
            )
            synthesizer.synthesizer?.start()
            synthesizer.processStreamingChunk("")
        } catch (e: Exception) {
            AppLogger.warn("VoiceTTS", e) { "stream tts start failed: ${e.message}" }
            synthesizer.clearSynthesizerIfCurrent(generation)
            synthesizer.stopPlayback()
            synthesizer.postFinished()
            synthesizer.postError(NetworkErrors.userMessageFor("语音播报失败，请重试", e))
        }
    }
}
