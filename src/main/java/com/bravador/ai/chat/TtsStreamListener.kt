/*
 * Receives streaming speech-synthesis callbacks and forwards them to the owning
 * TencentTtsSpeechSynthesizer. Every handler first checks that sessionId is still the session's
 * current generation and drops events from a superseded request, so late callbacks cannot disturb
 * a newer one. Start posts a callback to the main handler, audio chunks are written as PCM, end
 * records the request and schedules playback after a 40 ms delay, and failure or cancel hand off
 * to the session's cleanup. The two mode branches differ only in the log codes and labels they
 * pass.
 */
package com.bravador.ai.chat

import android.os.SystemClock
import com.bravador.ai.logging.AppLogger
import com.tencent.cloud.stream.tts.FlowingSpeechSynthesizerListener
import com.tencent.cloud.stream.tts.SpeechSynthesizerResponse
import java.nio.ByteBuffer

// mode 0 serves read-aloud playback, any other value the streamed reply
class TtsStreamListener(
    val session: TencentTtsSpeechSynthesizer,
    val sessionId: Int,
    configuration: TencentTtsConfiguration,
    val mode: Int,
) : FlowingSpeechSynthesizerListener() {

    /**
     * Both branches post the same callback value, and only the log code differs: 1 for mode 0, 2
     * otherwise.
     */
    override fun onSynthesisStart(response: SpeechSynthesizerResponse) {
        when (mode) {
            0 -> {
                if (!session.isCurrentGeneration(sessionId)) return
                AppLogger.log("VoiceTTS", SpeechResponseLogMessage(response, 1))
                session.mainHandler.post(VoiceTtsCallbackRunnable(session, 1))
            }
            else -> {
                if (!session.isCurrentGeneration(sessionId)) return
                AppLogger.log("VoiceTTS", SpeechResponseLogMessage(response, 2))
                session.mainHandler.post(VoiceTtsCallbackRunnable(session, 1))
            }
        }
    }

    override fun onSynthesisEnd(response: SpeechSynthesizerResponse) {
        when (mode) {
            0 -> {
                if (!session.isCurrentGeneration(sessionId)) return
                AppLogger.log("VoiceTTS", SpeechResponseLogMessage(response, 0))
                // The order matters here. The request id is recorded and the synthesizer cleared
                // before the playback task is posted, so the task runs against the already updated
                // session state.
                session.activeRequestId = sessionId
                session.clearSynthesizerIfCurrent(sessionId)
                // The task captures sessionId together with the time synthesis ended, read from
                // the monotonic elapsedRealtime clock.
                val delayedPlaybackTask = DelayedPlaybackTask(
                    sessionId,
                    SystemClock.elapsedRealtime(),
                    session,
                )
                // Playback is handed to the main handler 40 ms after the end callback rather than
                // being run here.
                session.mainHandler.postDelayed(delayedPlaybackTask, 40L)
            }
            else -> {
                if (!session.isCurrentGeneration(sessionId)) return
                AppLogger.log("VoiceTTS", SpeechResponseLogMessage(response, 3))
                session.activeRequestId = sessionId
                session.clearSynthesizerIfCurrent(sessionId)
                val delayedPlaybackTask = DelayedPlaybackTask(
                    sessionId,
                    SystemClock.elapsedRealtime(),
                    session,
                )
                session.mainHandler.postDelayed(delayedPlaybackTask, 40L)
            }
        }
    }

    override fun onAudioResult(buffer: ByteBuffer) {
        when (mode) {
            0 -> {
                if (!session.isCurrentGeneration(sessionId)) return
                // Stale chunks are dropped by the check above, so audio from an older request is
                // never written into the current stream.
                TencentTtsSpeechSynthesizer.writePcm(session, buffer, sessionId)
            }
            else -> {
                if (!session.isCurrentGeneration(sessionId)) return
                TencentTtsSpeechSynthesizer.writePcm(session, buffer, sessionId)
            }
        }
    }

    /**
     * Text results are ignored, and only audio and lifecycle events are acted on.
     */
    override fun onTextResult(response: SpeechSynthesizerResponse) = Unit

    override fun onSynthesisFail(response: SpeechSynthesizerResponse) {
        when (mode) {
            0 -> {
                if (!session.isCurrentGeneration(sessionId)) return
                // The label passed here lets the shared failure handler tell read-aloud failures
                // apart from streamed-reply ones.
                TencentTtsSpeechSynthesizer.handleFailure(session, sessionId, response, "read aloud stream")
            }
            else -> {
                if (!session.isCurrentGeneration(sessionId)) return
                TencentTtsSpeechSynthesizer.handleFailure(session, sessionId, response, "stream")
            }
        }
    }

    override fun onSynthesisCancel() {
        when (mode) {
            0 -> {
                if (!session.isCurrentGeneration(sessionId)) return
                // checkGeneration is a second gate with its own label. A true result returns
                // before any cleanup, leaving playback untouched.
                if (session.checkGeneration(sessionId, "read aloud stream cancel")) return
                // Cleanup runs in a fixed order: clear the synthesizer, stop playback, then post
                // the finished signal.
                session.clearSynthesizerIfCurrent(sessionId)
                session.stopPlayback()
                session.postFinished()
            }
            else -> {
                if (!session.isCurrentGeneration(sessionId)) return
                if (session.checkGeneration(sessionId, "stream cancel")) return
                session.clearSynthesizerIfCurrent(sessionId)
                session.stopPlayback()
                session.postFinished()
            }
        }
    }
}
