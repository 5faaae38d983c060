/*
 * Records 16 kHz 16-bit mono PCM into memory and returns the whole recording, scaled up in level
 * when it was quiet. start chooses an audio source and turns on automatic gain control where the
 * device has it. It then starts a daemon thread that reads blocks, reports each block's peak
 * through onPcm and appends the block to buffer under bufferLock. stopAndGetPcm clears the flag,
 * stops the recorder, waits briefly for the thread, releases the native objects and copies the
 * buffer, so it is meant to follow start.
 */
package com.bravador.ai.chat

import android.annotation.SuppressLint
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AutomaticGainControl
import android.os.Build
import kotlin.concurrent.thread

/**
 * 轻量 PCM 录制器：用 [AudioRecord] 直接采集 16kHz/16bit/mono 原始 PCM。
 *
 * - 自动增益 [AutomaticGainControl]：可用时在录制开始前开启。
 * - 停止后由调用方调用 [AsrPcmRecorder.stopAndGetPcm] 获取完整 PCM 字节流。
 */
class AsrPcmRecorder {
    /**
     * Replaced on each start so an earlier recording is not carried over; the read thread's
     * appends and the final copy both hold bufferLock.
     */
    internal var buffer = java.io.ByteArrayOutputStream()
    internal val bufferLock = Any()

    /**
     * Volatile because the caller's thread clears it while the read thread polls it, and the read
     * thread also clears it on failure.
     */
    @Volatile internal var recording = false

    internal var recordThread: Thread? = null
    private var audioRecord: AudioRecord? = null
    private var gainControl: AutomaticGainControl? = null

    /** @throws IllegalStateException 当 AudioRecord 无法创建或初始化失败时抛出异常 */
    @SuppressLint("MissingPermission")
    fun start(
        onPcm: (Int) -> Unit,
        onError: (() -> Unit)? = null,
    ) {
        val sampleRate = 16000
        val channelConfig = AudioFormat.CHANNEL_IN_MONO
        val audioFormat = AudioFormat.ENCODING_PCM_16BIT
        val minBuf = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        if (minBuf <= 0) {
            throw IllegalStateException("AudioRecord min buffer unavailable")
        }

        // 缓冲区取 minBuf 的两倍，超过 256KB 视为异常
        val needed = minBuf * 2L
        // needed is a Long so doubling cannot overflow; the cap is 262144 bytes, a little over 8
        // seconds of this audio.
        if (needed > 256 * 1024L) {
            throw IllegalStateException("AudioRecord min buffer exceeds safety limit")
        }
        // 1280 bytes is 640 samples, which is 40 ms; minBuf 500 gives 1000, which is raised to
        // 1280, while minBuf 3840 gives 7680.
        val bufferSizeBytes = needed.toInt().coerceAtLeast(1280) // ~40ms

        // 默认使用 VOICE_RECOGNITION；Android 10 上改用 VOICE_COMMUNICATION，初始化失败时回退到 MIC。
        val primarySource =
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                MediaRecorder.AudioSource.VOICE_COMMUNICATION
            } else {
                MediaRecorder.AudioSource.VOICE_RECOGNITION
            }
        fun createRecord(source: Int): AudioRecord =
            AudioRecord(source, sampleRate, channelConfig, audioFormat, bufferSizeBytes)

        // A record that does not reach STATE_INITIALIZED is released before the MIC fallback is
        // tried, and an exception is thrown only if both sources fail.
        var rec: AudioRecord? = createRecord(primarySource)
        if (rec?.state != AudioRecord.STATE_INITIALIZED) {
            rec?.release()
            rec = null
        }
        if (rec == null) {
            rec = createRecord(MediaRecorder.AudioSource.MIC)
            if (rec.state != AudioRecord.STATE_INITIALIZED) {
                rec.release()
                rec = null
            }
            if (rec == null) {
                throw IllegalStateException("AudioRecord init failed")
            }
        }
        audioRecord = rec

        val sessionId = rec.audioSessionId
        // create may return null and enabling may throw; in either case recording goes ahead
        // without the effect.
        gainControl =
            if (AutomaticGainControl.isAvailable()) {
                AutomaticGainControl.create(sessionId)?.apply {
                    runCatching { enabled = true }
                }
            } else {
                null
            }

        buffer = java.io.ByteArrayOutputStream()
        recording = true
        rec.startRecording()
        // onPcm and onError run on this thread, not on the caller's.
        recordThread = thread(isDaemon = true, name = "BravadorAsrPcmRecorder") {
            try {
                // 录制线程复用固定 buffer
                val buf = ByteArray(bufferSizeBytes)
                while (recording) {
                    val n = rec.read(buf, 0, buf.size)
                    if (n > 0) {
                        // 先上报音量（本块的峰值，0..100）给调用方，再写入缓存
                        onPcm(pcmLevel(buf, n))
                        synchronized(bufferLock) { buffer.write(buf, 0, n) }
                    } else if (n <= 0) {
                        // Any read result of zero or less ends the loop and is reported once
                        // through onError, unless the caller has already stopped recording.
                        if (recording) {
                            recording = false
                            onError?.invoke()
                        }
                    }
                }
            } catch (t: Throwable) {
                recording = false
                onError?.invoke()
            }
        }
    }

    /** The loudest 16-bit little-endian sample of the first [n] bytes, scaled to 0..100. */
    private fun pcmLevel(buf: ByteArray, n: Int): Int {
        var peak = 0
        var i = 0
        while (i + 1 < n) {
            // The low byte is masked to 0..255 and the high byte keeps its sign, so bytes 0x00
            // 0x80 give -32768, whose abs is 32768.
            peak = maxOf(peak, kotlin.math.abs(((buf[i].toInt() and 0xFF) or (buf[i + 1].toInt() shl 8)).toShort().toInt()))
            i += 2
        }
        // Integer scaling: peak 16384 gives 50, 32768 gives 100 and 300 gives 0.
        return (peak * 100 / 32768).coerceIn(0, 100)
    }

    fun stopRecording() {
        runCatching { audioRecord?.stop() }
    }

    fun stopAndGetPcm(): ByteArray {
        recording = false
        stopRecording()
        // Waits at most 500 ms; the buffer is copied under the lock afterwards whether or not the
        // thread has ended.
        recordThread?.join(500)
        release()
        recordThread = null
        var pcm: ByteArray
        synchronized(bufferLock) {
            pcm = buffer.toByteArray()
        }
        if (pcm.size >= 2) {
            var maxAbs = 0
            var i = 0
            while (i + 1 < pcm.size) {
                val s = ((pcm[i].toInt() and 0xFF) or (pcm[i + 1].toInt() shl 8)).toShort().toInt()
                maxAbs = maxOf(maxAbs, kotlin.math.abs(s))
                i += 2
            }
            // 峰值低于 24000 时整体放大（最多 6 倍），结果限制在 16 位范围内
            if (maxAbs in 1..23999) {
                // Peak 8000 gives gain 3.0; peak 2000 would give 12.0 and is capped at 6.0;
                // silence (peak 0) and peaks of 24000 or more are returned unchanged.
                val gain = (24000.0f / maxAbs).coerceAtMost(6.0f)
                if (gain > 1.0f) {
                    pcm = pcm.copyOf()
                    i = 0
                    while (i + 1 < pcm.size) {
                        val s = ((pcm[i].toInt() and 0xFF) or (pcm[i + 1].toInt() shl 8)).toShort()
                        // Short times Float yields a Float, truncated toward zero: -5000 at gain
                        // 3.0 becomes -15000. Anything past the 16-bit range is clamped before
                        // being written back low byte first.
                        val v = (s * gain).toInt().coerceIn(-32768, 32767)
                        pcm[i] = (v and 0xFF).toByte()
                        pcm[i + 1] = ((v shr 8) and 0xFF).toByte()
                        i += 2
                    }
                }
            }
        }
        return pcm
    }

    /**
     * Each native object is released in its own runCatching and its field is cleared, so one
     * failure does not skip the other and a second call finds nothing to release.
     */
    fun release() {
        runCatching { gainControl?.release() }
        gainControl = null
        runCatching { audioRecord?.release() }
        audioRecord = null
    }
}
