/*
 * Starts and stops one of two Android foreground services: the streaming-reply service or the TTS
 * playback service. Each direction first asks a gate in ChatRuntime whether to act. start sends
 * the start intent only when the gate grants it, and hands the gate back if launching throws. stop
 * asks the gate for a stop decision, and may stop the service, log a deferral or do nothing. Only
 * the streaming path records ChatFgsDiagnostics events at each step.
 */
package com.bravador.ai.chat

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat
import com.bravador.ai.logging.AppLogger

/**
 * 统一管理 Chat 相关前台服务的启停逻辑。
 */
class ChatForegroundServiceController(
    context: Context,
    // 0：流式回复前台服务；其他：TTS 播放前台服务
    val kind: Int
) {
    /**
     * Keeps the application context rather than the context passed in, so the controller holds no
     * reference to that context itself.
     */
    val appContext: Context = context.applicationContext

    fun start() {
        when (kind) {
            0 -> {
                val lifecycleContext = appContext.applicationContext
                val intent = Intent(lifecycleContext, ChatStreamingForegroundService::class.java)
                val gate = ChatRuntime.streamingGate
                // The gate's answer decides whether this call may launch the service, and it is
                // recorded before being acted on.
                val started = gate.tryAcquireStart()
                ChatFgsDiagnostics.record(
                    ChatFgsDiagnosticRecorder.Action.StartRequest,
                    "start_requested" to started
                )
                if (!started) return
                try {
                    // ContextCompat uses startForegroundService on API 26 and later and plain
                    // startService on older versions.
                    ContextCompat.startForegroundService(lifecycleContext, intent)
                    ChatFgsDiagnostics.record(ChatFgsDiagnosticRecorder.Action.StartReturned)
                } catch (e: SecurityException) {
                    ChatFgsDiagnostics.record(ChatFgsDiagnosticRecorder.Action.StartFailed)
                    // The launch failed, so the gate is told the service stopped, and the
                    // acquisition taken above is not left standing.
                    gate.onServiceStopped()
                    AppLogger.error("Chat", ChatSecurityDenialMessage(e, 0))
                } catch (e: RuntimeException) {
                    ChatFgsDiagnostics.record(ChatFgsDiagnosticRecorder.Action.StartFailed)
                    gate.onServiceStopped()
                    AppLogger.error("Chat", ChatForegroundServiceFailureLog(e, 0))
                }
            }

            else -> {
                val lifecycleContext = appContext.applicationContext
                val intent = Intent(lifecycleContext, ChatTtsPlaybackForegroundService::class.java)
                val gate = ChatRuntime.ttsPlaybackGate
                val started = gate.tryAcquireStart()
                // Same gate handling as streaming, but the TTS path records no diagnostics.
                if (!started) return
                try {
                    ContextCompat.startForegroundService(lifecycleContext, intent)
                } catch (e: SecurityException) {
                    gate.onServiceStopped()
                    AppLogger.error("VoiceTTS", ChatSecurityDenialMessage(e, 1))
                } catch (e: RuntimeException) {
                    gate.onServiceStopped()
                    AppLogger.error("VoiceTTS", ChatForegroundServiceFailureLog(e, 3))
                }
            }
        }
    }

    fun stop() {
        when (kind) {
            0 -> {
                val lifecycleContext = appContext.applicationContext
                // The gate returns one of three decisions, and its ordinal is recorded before any
                // action is taken.
                val decision = ChatRuntime.streamingGate.consumeStopDecision()
                ChatFgsDiagnostics.record(
                    ChatFgsDiagnosticRecorder.Action.StopRequest,
                    "stop_decision" to decision.ordinal
                )
                when (decision) {
                    ChatForegroundServiceStopDecision.StopService -> {
                        val intent = Intent(lifecycleContext, ChatStreamingForegroundService::class.java)
                        try {
                            val result = lifecycleContext.stopService(intent)
                            ChatFgsDiagnostics.record(
                                ChatFgsDiagnosticRecorder.Action.StopReturned,
                                "stop_result" to result
                            )
                        } catch (e: RuntimeException) {
                            ChatFgsDiagnostics.record(ChatFgsDiagnosticRecorder.Action.StopFailed)
                            // Rethrown after recording, so callers still see the stop failure.
                            throw e
                        }
                    }
                    ChatForegroundServiceStopDecision.DeferredUntilForeground ->
                        AppLogger.info("Chat") { "chat streaming foreground stop deferred reason=promotion_pending" }
                    ChatForegroundServiceStopDecision.Noop -> Unit
                }
            }

            else -> {
                val lifecycleContext = appContext.applicationContext
                when (ChatRuntime.ttsPlaybackGate.consumeStopDecision()) {
                    // Unlike the streaming path, there is no try here, so a stopService exception
                    // propagates unrecorded.
                    ChatForegroundServiceStopDecision.StopService ->
                        lifecycleContext.stopService(
                            Intent(lifecycleContext, ChatTtsPlaybackForegroundService::class.java)
                        )
                    ChatForegroundServiceStopDecision.DeferredUntilForeground ->
                        AppLogger.info("VoiceTTS") { "chat tts playback foreground stop deferred reason=promotion_pending" }
                    ChatForegroundServiceStopDecision.Noop -> Unit
                }
            }
        }
    }
}
