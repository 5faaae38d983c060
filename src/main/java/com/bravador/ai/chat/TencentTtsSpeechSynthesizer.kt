package com.bravador.ai.chat

import android.content.Context
import android.media.AudioAttributes
import android.media.AudioFocusRequest
import android.media.AudioFormat
import android.media.AudioManager
import android.media.AudioTrack
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import com.bravador.ai.chat.voice.TencentVoiceCapability
import com.bravador.ai.chat.voice.TencentVoiceCredentials
import com.bravador.ai.chat.voice.TencentVoiceCredentialsRepository
import com.bravador.ai.logging.AppLogger
import com.tencent.cloud.stream.tts.FlowingSpeechSynthesizerRequest
import com.tencent.cloud.stream.tts.FlowingSpeechSynthesizer
import com.tencent.cloud.stream.tts.SpeechSynthesizerResponse
import java.nio.ByteBuffer
import java.util.UUID
import java.util.concurrent.Executors
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * Reads text aloud through Tencent Cloud's streaming speech synthesis: a whole reply ([speak]) or
 * a reply while it streams ([startStream], [processStreamingChunk], [finishStream]). The PCM audio
 * plays on an AudioTrack under audio focus, with the playback foreground service held meanwhile.
 * Each synthesis run has a [generation]; callbacks of an older run are dropped.
 */
class TencentTtsSpeechSynthesizer(
    context: Context,
    private val accessTokenProvider: () -> String,
    private val credentialsRepository: TencentVoiceCredentialsRepository,
    private val configurationProvider: () -> TencentTtsConfiguration,
) {
    private val appContext: Context = context.applicationContext
    private val audioManager = appContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
    private val playbackService = ChatForegroundServiceController(appContext, 1)
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "VoiceTTS") }
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private var focusRequest: AudioFocusRequest? = null

    /** The latest speak/stream request; an older one stops at its next step. */
    @Volatile
    private var latestRequest = 0

    @JvmField val mainHandler = Handler(Looper.getMainLooper())
    @JvmField val playbackLock = Any()
    @JvmField @Volatile var generation = 0
    @JvmField @Volatile var activeRequestId: Int? = null
    @JvmField var totalSamples = 0L
    @JvmField var lastPlayTimeMs = 0L
    @JvmField var basePlaybackPosition = 0L
    @JvmField var audioTrack: AudioTrack? = null
    @JvmField var sampleRate: Int? = null
    @JvmField @Volatile var synthesizer: FlowingSpeechSynthesizer? = null
    @JvmField @Volatile var callback: Callbacks? = null
    /** Streamed reply text not yet sent to synthesis. */
    @JvmField val sessionToken = StreamTextBuffer()

    /** Text that arrives while a reply streams; [drain] hands on whole sentences (or all of it). */
    class StreamTextBuffer {
        private val text = StringBuilder()

        @Synchronized
        fun append(chunk: String) {
            text.append(chunk)
        }

        @Synchronized
        fun clear() = text.setLength(0)

        @Synchronized
        fun drain(all: Boolean): String {
            val end = if (all) text.length else text.indexOfLast { it in SENTENCE_ENDS } + 1
            val out = text.substring(0, end)
            text.delete(0, end)
            return out
        }
    }

    fun isConfigured(): Boolean = accessTokenProvider().isNotBlank()

    fun loadConfiguration(): TencentTtsConfiguration = configurationProvider()

    fun isLatestRequest(request: Int): Boolean = request == latestRequest

    fun isCurrentGeneration(id: Int): Boolean = id == generation

    /** True when run [id] already ended, so a late cancel of it is ignored. */
    fun checkGeneration(id: Int, label: String): Boolean =
        (activeRequestId == id).also { ended -> if (ended) AppLogger.debug("VoiceTTS") { "$label ignored: synthesis $id ended" } }

    internal suspend fun resolveCredentials(): TencentTtsCredentialResolution {
        val token = accessTokenProvider()
        if (token.isBlank()) return TencentTtsCredentialResolution(failureMessage = "语音播报未配置")
        val result = credentialsRepository.getUsableCredentials(token, setOf(TencentVoiceCapability.Tts), false)
        val credentials = result.value as? TencentVoiceCredentials
        if (!result.isSuccess || credentials == null) return TencentTtsCredentialResolution(failureMessage = result.message)
        return TencentTtsCredentialResolution(
            TencentTtsCredentials(credentials.appId, credentials.secretId, credentials.secretKey, credentials.token),
        )
    }

    fun runOnExecutor(name: String, task: () -> Any?) {
        runCatching {
            executor.execute {
                try {
                    task()
                } catch (failure: Exception) {
                    AppLogger.warn("VoiceTTS", failure) { "$name failed: ${failure.message}" }
                }
            }
        }.onFailure { AppLogger.warn("VoiceTTS") { "$name dropped: ${it.message}" } }
    }

    /** Reads [text] aloud (after any earlier speech is cancelled by the caller): a stream given all of it at once. */
    fun speak(text: String, callbacks: Callbacks) {
        callback = callbacks
        val request = ++latestRequest
        sessionToken.clear()
        sessionToken.append(text)
        scope.launch {
            TencentTtsSpeechSynthesizerStartStream(this@TencentTtsSpeechSynthesizer, request, callbacks)(this)
            runOnExecutor("speak") { if (isLatestRequest(request)) finishStream() }
        }
    }

    /** Starts a synthesis stream for a reply that is being generated. */
    fun startStream(callbacks: Callbacks) {
        callback = callbacks
        val request = ++latestRequest
        sessionToken.clear()
        scope.launch { TencentTtsSpeechSynthesizerStartStream(this@TencentTtsSpeechSynthesizer, request, callbacks)(this) }
    }

    /** Adds streamed reply text; whole sentences go to synthesis once the stream runs. */
    fun processStreamingChunk(text: String) {
        sessionToken.append(text)
        val current = synthesizer ?: return
        val ready = sessionToken.drain(false).trim()
        if (ValidTextChecker.containsLetterOrDigit(ready)) current.process(ready)
    }

    /** The reply is complete: the rest of its text is spoken and the stream closes. */
    fun finishStream() {
        VoicePlaybackAction(this, 1).invoke()
    }

    fun cancelAll() {
        latestRequest++
        sessionToken.clear()
        stopPlayback("cancel_all", VoicePlaybackAction(this, 2))
    }

    fun release() {
        cancelAll()
        runOnExecutor("release", VoicePlaybackAction(this, 3))
        executor.shutdown()
        scope.cancel()
    }

    fun stopSynthesis() {
        val current = synthesizer
        synthesizer = null
        runCatching { current?.cancel() }
    }

    fun clearSynthesizerIfCurrent(id: Int) {
        if (id == generation) synthesizer = null
    }

    fun requestAudioFocus(): Boolean {
        val request = AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
            .setAudioAttributes(ATTRIBUTES)
            .setOnAudioFocusChangeListener(VoiceTtsFocusListener(this))
            .build()
        focusRequest = request
        return audioManager.requestAudioFocus(request) == AudioManager.AUDIOFOCUS_REQUEST_GRANTED
    }

    /** Keeps playback going while the app is in the background (the playback foreground service). */
    fun acquireFocusLock() {
        mainHandler.post { playbackService.start() }
    }

    fun prepareAudioTrack() {
        val rate = SAMPLE_RATE
        val track = audioTrack?.takeIf { sampleRate == rate } ?: run {
            audioTrack?.release()
            AudioTrack.Builder()
                .setAudioAttributes(ATTRIBUTES)
                .setAudioFormat(
                    AudioFormat.Builder().setSampleRate(rate).setEncoding(AudioFormat.ENCODING_PCM_16BIT)
                        .setChannelMask(AudioFormat.CHANNEL_OUT_MONO).build(),
                )
                .setBufferSizeInBytes(AudioTrack.getMinBufferSize(rate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT).coerceAtLeast(rate))
                .setTransferMode(AudioTrack.MODE_STREAM)
                .build()
        }
        audioTrack = track
        sampleRate = rate
        synchronized(playbackLock) { basePlaybackPosition = track.playbackHeadPosition.toLong() and 0xFFFFFFFFL }
        track.play()
    }

    fun stopPlayback() {
        audioTrack?.let { track -> runCatching { track.pause(); track.flush() } }
        focusRequest?.let { audioManager.abandonAudioFocusRequest(it) }
        focusRequest = null
        mainHandler.post { playbackService.stop() }
    }

    fun stopPlayback(reason: String, action: () -> Any?) {
        AppLogger.debug("VoiceTTS") { "stop playback reason=$reason" }
        action()
        stopPlayback()
    }

    fun postFinished() {
        mainHandler.post(VoiceTtsCallbackRunnable(this, 0))
    }

    fun postError(message: String?) {
        mainHandler.post { callback?.onError?.invoke(message ?: "语音播报失败，请重试") }
    }

    companion object {
        const val TTS_HTTP_ENDPOINT = "https://tts.cloud.tencent.com/stream_wsv2"
        const val SAMPLE_RATE = 24_000
        private const val SENTENCE_ENDS = "。！？!?；;\n"
        private val ATTRIBUTES = AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_MEDIA)
            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
            .build()

        @JvmStatic
        fun buildRequest(configuration: TencentTtsConfiguration): FlowingSpeechSynthesizerRequest =
            FlowingSpeechSynthesizerRequest().apply {
                setVoiceType(configuration.voiceType)
                setSpeed(configuration.speed)
                setCodec("pcm")
                setSampleRate(SAMPLE_RATE)
                setEnableSubtitle(true)
                setSessionId(UUID.randomUUID().toString())
            }

        /** Plays one chunk of synthesized PCM audio of run [id]. */
        @JvmStatic
        fun writePcm(session: TencentTtsSpeechSynthesizer, buffer: ByteBuffer, id: Int) {
            val track = session.audioTrack ?: return
            val bytes = ByteArray(buffer.remaining()).also { buffer.get(it) }
            if (!session.isCurrentGeneration(id)) return
            track.write(bytes, 0, bytes.size)
            synchronized(session.playbackLock) {
                session.totalSamples += bytes.size / 2
                session.lastPlayTimeMs = SystemClock.elapsedRealtime()
            }
        }

        @JvmStatic
        fun handleFailure(session: TencentTtsSpeechSynthesizer, id: Int, response: SpeechSynthesizerResponse, label: String) {
            AppLogger.warn("VoiceTTS") { "$label failed code=${response.code} message=${response.message}" }
            session.clearSynthesizerIfCurrent(id)
            session.stopPlayback()
            session.postFinished()
            session.postError("语音播报失败，请重试")
        }
    }
}
