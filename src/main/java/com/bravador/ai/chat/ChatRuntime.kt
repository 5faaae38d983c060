package com.bravador.ai.chat

import com.bravador.ai.ForegroundTracker
import com.bravador.ai.logging.AppLogger

/** Process-wide chat state shared by the foreground services and the controllers. */
object ChatRuntime {
    /** Start/stop gate of ChatStreamingForegroundService. */
    @JvmField
    val streamingGate = ForegroundServiceStopGate()

    /** Start/stop gate of ChatTtsPlaybackForegroundService. */
    @JvmField
    val ttsPlaybackGate = ForegroundServiceStopGate()

    /** Keeps replies streaming while the app is in the background (the application sets it up). */
    @Volatile
    var sessionManager: ChatSessionManager? = null

    /**
     * A reply of [state] has finished: when the app is in the background the finished reply is
     * announced (ChatCompletionNotifier); blank replies announce nothing.
     */
    fun runFinished(state: ChatState) {
        val context = sessionManager?.hooks?.appContext ?: return
        if (ForegroundTracker.isForeground.value) return
        runCatching { notifyFinished(context, state) }
            .onFailure { AppLogger.warn("Chat", it) { "completion notice failed: ${it.message}" } }
    }

    private fun notifyFinished(context: android.content.Context, state: ChatState) {
        val message = state.messages.lastOrNull { it.role == ChatMessageRole.Assistant } ?: return
        val body = message.content.replace(Regex("[ \\t\\r\\n]+"), " ").trim().let {
            if (it.length > 88) it.take(88).trim() + "\u2026" else it
        }
        if (body.isBlank()) return
        ChatCompletionNotifier.showCompletionNotification(
            context,
            ChatCompletionNotificationPayload(message.id, state.title.trim().ifBlank { "新对话" }, body),
        )
    }
}
