/*
 * Records microphone audio to PCM with AsrPcmRecorder, then sends the whole clip to the cloud
 * one-sentence recognizer and reports state, volume, text or errors through SpeechCallbacks.
 * start() opens a new session, bumps sessionCounter and fetches credentials in the background.
 * stop() ends recording, awaits those credentials and calls startRecognize(); the SDK then answers
 * through the listener methods. The session id captured at start gates late volume, error and
 * result events, so an older session cannot reach newer callbacks. scope runs on
 * Dispatchers.Main.immediate and listener events are posted to the main looper, so the state those
 * paths change is changed on the main thread.
 */
package com.bravador.ai.chat

import android.app.Activity
import android.os.Handler
import android.os.Looper
import com.bravador.ai.chat.voice.TencentVoiceCapability
import com.bravador.ai.chat.voice.TencentVoiceCredentialsRepository
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizer
import com.tencent.cloud.qcloudasrsdk.onesentence.QCloudOneSentenceRecognizerListener
import com.tencent.cloud.qcloudasrsdk.onesentence.common.QCloudSourceType
import com.tencent.cloud.qcloudasrsdk.onesentence.network.QCloudOneSentenceRecognitionParams
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import com.bravador.ai.logging.AppLogger

internal class TencentAsrVoiceRecognizer(
    private val activity: Activity,
    private val credentialsProvider: () -> String,
    internal val credentialsRepository: TencentVoiceCredentialsRepository?,
) : QCloudOneSentenceRecognizerListener {
    /**
     * Every listener event is re-posted through this handler, so callbacks run on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    private val engineType = "Hy-ASR-3.0-preview"
    private val recorderFactory: () -> AsrPcmRecorder = { AsrPcmRecorder() }
    /**
     * Because of SupervisorJob, a failing credential job or recognition coroutine does not cancel
     * the scope for later sessions.
     */
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    /**
     * Each start() increments this; a session id stays current only while it equals this value.
     */
    internal var sessionCounter: Long = 0
    /**
     * Records the session that stop() hands to recognition.
     */
    private var startedSessionId: Long = 0
    @JvmField var callbacks: SpeechCallbacks? = null
    private var recorder: AsrPcmRecorder? = null
    private var isFinal = false
    /**
     * Holds the credential lookup started in start(), which stop() awaits so the fetch overlaps
     * with recording.
     */
    private var recognizeJob: Deferred<TencentAsrCredentialResolution>? = null
    private var audioData: ByteArray? = null
    private var recognizer: QCloudOneSentenceRecognizer? = null

    fun startRecognize(
        credentials: TencentAsrCredentials,
        callbacks: SpeechCallbacks,
        isFinal: Boolean,
        sessionId: Long,
        audioData: ByteArray,
    ) {
        // For example, if stop() launched recognition for session 3 and start() has since moved
        // the counter to 4, the stale call returns here without touching any fields.
        if (!isCurrentSession(sessionId)) {
            AppLogger.info("VoiceASR") { "skip stale session result" }
            return
        }
        // The appId, secretId and secretKey are required, but the token is optional and only
        // chooses the constructor below.
        if (credentials.appId.isBlank() || credentials.secretId.isBlank() || credentials.secretKey.isBlank()) {
            callbacks.onError("语音识别未配置")
            return
        }
        this.isFinal = isFinal
        this.startedSessionId = sessionId
        this.audioData = audioData
        this.callbacks = callbacks
        // A blank token selects the four-argument constructor; otherwise the token is passed as a
        // fifth argument.
        val client = if (credentials.token.isBlank()) {
            QCloudOneSentenceRecognizer(
                activity,
                credentials.appId,
                credentials.secretId,
                credentials.secretKey,
            )
        } else {
            QCloudOneSentenceRecognizer(
                activity,
                credentials.appId,
                credentials.secretId,
                credentials.secretKey,
                credentials.token,
            )
        }
        recognizer = client
        // The listener is attached before recognize() so that the result can reach
        // recognizeResult.
        client.setCallback(this)
        try {
            client.recognize(buildRequestParams(audioData))
        } catch (error: Exception) {
            AppLogger.error("VoiceASR") { "Tencent ASR recognize failed: ${error.message}" }
            // Clearing recognizer means any late result from this client fails the identity check
            // in recognizeResult and is dropped.
            this.callbacks = null
            recognizer = null
            // orEmpty() guarantees onError gets a non-null string even if no message is derived.
            callbacks.onError(NetworkErrors.userMessageFor("语音识别失败，请重试", error).orEmpty())
        }
    }

    /**
     * Returns either converted credentials or a failure message, and asks the repository only for
     * the Asr capability; without a repository it fails at once.
     */
    internal suspend fun resolveCredentials(forceRefresh: Boolean): TencentAsrCredentialResolution {
        val repository = credentialsRepository
            ?: return TencentAsrCredentialResolution(null, "语音识别未配置")
        val result = repository.getUsableCredentials(
            credentialsProvider(),
            setOf(TencentVoiceCapability.Asr),
            forceRefresh,
        )
        // Any value that is not TencentVoiceCredentials, null included, falls through to the
        // failure path.
        val credentials = result.value as? com.bravador.ai.chat.voice.TencentVoiceCredentials
        if (credentials != null) {
            return TencentAsrCredentialResolution(
                credentials = TencentAsrCredentials(
                    appId = credentials.appId,
                    secretId = credentials.secretId,
                    secretKey = credentials.secretKey,
                    token = credentials.token,
                ),
            )
        }
        AppLogger.error("VoiceASR") { "credentials unavailable: ${result.message}" }
        return TencentAsrCredentialResolution(
            credentials = null,
            failureMessage = result.message?.takeIf { message -> message.isNotBlank() },
        )
    }

    private fun buildRequestParams(audioData: ByteArray): QCloudOneSentenceRecognitionParams {
        // The recorded clip is sent as in-memory PCM bytes, not as a file or URL.
        return (QCloudOneSentenceRecognitionParams.defaultRequestParams() as QCloudOneSentenceRecognitionParams).apply {
            setSourceType(QCloudSourceType.QCloudSourceTypeData)
            setData(audioData)
            setVoiceFormat("pcm")
            setFilterDirty(0)
            setFilterModal(0)
            setFilterPunc(0)
            setConvertNumMode(1)
            setEngSerViceType(engineType.ifBlank { "Hy-ASR-3.0-preview" })
        }
    }

    private fun releaseRecognizer() {
        // clear() may throw; the fields below are reset either way, so callbacks stop firing and
        // later results are ignored.
        try {
            recognizer?.clear()
        } catch (error: Exception) {
            AppLogger.error("VoiceASR") { "Tencent ASR release failed: ${error.message}" }
        }
        recognizer = null
        audioData = null
        callbacks = null
    }

    override fun didStartRecord() {
        // Once releaseRecognizer has nulled callbacks, these state, volume and result events
        // become no-ops.
        mainHandler.post { callbacks?.onStateChanged(SpeechState.Recording) }
    }

    override fun didStopRecord() {
        mainHandler.post { callbacks?.onStateChanged(SpeechState.Idle) }
    }

    override fun didUpdateVolume(value: Int) {
        mainHandler.post { callbacks?.onVolumeChanged(value) }
    }

    override fun recognizeResult(
        recognizer: QCloudOneSentenceRecognizer,
        result: String?,
        exception: Exception?,
    ) {
        mainHandler.post {
            // A result from a recognizer that was already replaced or released is dropped.
            if (recognizer !== this.recognizer) return@post
            AppLogger.debug("VoiceASR") {
                "Tencent ASR completed: empty=${result.isNullOrBlank()} failed=${exception != null}"
            }

            // The callback is captured first because releaseRecognizer() nulls the field before
            // the outcome is delivered.
            val callback = callbacks
            releaseRecognizer()

            when {
                exception != null -> {
                    callback?.onError(NetworkErrors.userMessageFor("语音识别失败，请重试", exception).orEmpty())
                }

                // An empty transcript is reported as a return to Idle, not as an error or an empty
                // result.
                result.isNullOrBlank() -> {
                    callback?.onStateChanged(SpeechState.Idle)
                }

                else -> {
                    callback?.onResult(result.trim())
                }
            }
        }
    }

    fun cancelRecording() {
        try {
            // The recording flag is cleared first so the record loop can exit; the join waits at
            // most 500 ms, and the buffer is reset under bufferLock.
            recorder?.run {
                recording = false
                stopRecording()
                recordThread?.join(500)
                release()
                recordThread = null
                synchronized(bufferLock) {
                    buffer.reset()
                }
            }
        } catch (error: Exception) {
            AppLogger.error("VoiceASR") { "recorder cancel failed: ${error.message}" }
        }
        // The fields are cleared even if recorder teardown threw.
        recorder = null
        recognizeJob?.cancel()
        recognizeJob = null
        releaseRecognizer()
    }

    /**
     * Only the most recently started session passes this check.
     */
    fun isCurrentSession(sessionId: Long): Boolean = sessionId == sessionCounter

    fun start(callbacks: SpeechCallbacks) {
        // Any recorder or recognizer left from the previous session is stopped and released.
        cancelRecording()
        // This is incremented after the teardown, so events from the old session already compare
        // against a different id.
        sessionCounter += 1
        isFinal = false
        val sessionId = sessionCounter
        startedSessionId = sessionId
        audioData = null
        this.callbacks = callbacks
        val activeRecorder = recorderFactory()
        recorder = activeRecorder
        recognizeJob?.cancel()
        // Credentials are fetched while the user is still speaking.
        recognizeJob = scope.async { resolveCredentials(false) }
        try {
            activeRecorder.start(
                { volume ->
                    mainHandler.post {
                        // Volume events that arrive after a newer start() are discarded.
                        if (isCurrentSession(sessionId)) {
                            callbacks.onVolumeChanged(volume)
                        }
                    }
                },
                {
                    mainHandler.post {
                        // The recorder identity check means an error reported after stop() has
                        // detached this recorder no longer cancels anything.
                        if (isCurrentSession(sessionId) && recorder === activeRecorder) {
                            cancelRecording()
                            callbacks.onError("语音识别失败，请重试")
                        }
                    }
                },
            )
            // onStarted is reported only after the recorder started without throwing.
            callbacks.onStarted()
            AppLogger.debug("VoiceASR") { "Tencent ASR recorder started" }
        } catch (error: Exception) {
            AppLogger.error("VoiceASR") { "recorder start failed: ${error.message}" }
            cancelRecording()
            callbacks.onError("语音识别失败，请重试")
        }
    }

    fun stop() {
        // Without callbacks there is no session to finish, so stop() returns quietly.
        val callback = callbacks ?: return
        val sessionId = startedSessionId
        val activeRecorder = recorder
        // The recorder is detached before it is stopped, so its error callback fails the identity
        // check in start().
        recorder = null
        try {
            callback.onRecognizing()
            // A missing recorder yields an empty clip, and recognition is still attempted on it.
            val pcm = activeRecorder?.stopAndGetPcm() ?: ByteArray(0)
            AppLogger.debug("VoiceASR") { "local PCM recording stopped: bytes=${pcm.size}" }
            scope.launch {
                // This reuses the lookup started in start(); if none exists, credentials are
                // resolved now without forcing a refresh.
                val resolution = recognizeJob?.await() ?: resolveCredentials(false)
                val credentials = resolution.credentials
                if (credentials == null) {
                    // A credential failure is reported only if no newer session has started since
                    // stop().
                    if (isCurrentSession(sessionId)) {
                        callback.onError(resolution.failureMessage ?: "语音识别未配置")
                    }
                } else {
                    // startRecognize checks the session again, because a new start() may have
                    // happened while the coroutine was suspended.
                    startRecognize(credentials, callback, false, sessionId, pcm)
                }
            }
        } catch (error: Exception) {
            AppLogger.error("VoiceASR") { "recorder stop failed: ${error.message}" }
            releaseRecognizer()
            callback.onError("语音识别失败，请重试")
        }
    }
}
