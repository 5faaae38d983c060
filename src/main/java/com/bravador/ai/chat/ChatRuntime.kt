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
        val payload = buildCompletionNotification(state.title, state.messages) ?: return
        ChatCompletionNotifier.showCompletionNotification(context, payload)
    }

    /** The notice of a finished reply: the last reply, whitespace folded, 88 characters at most; none when blank. */
    fun buildCompletionNotification(conversationTitle: String, messages: List<ChatMessage>): ChatCompletionNotificationPayload? {
        val message = messages.lastOrNull { it.role == ChatMessageRole.Assistant } ?: return null
        val body = message.content.replace(Regex("[ \\t\\r\\n]+"), " ").trim().let {
            if (it.length > 88) it.take(88).trim() + "\u2026" else it
        }
        if (body.isBlank()) return null
        return ChatCompletionNotificationPayload(message.id, conversationTitle.trim().ifBlank { "新对话" }, body)
    }

    /** A reply is streaming and has shown text (or reasoning) already: the screen's "started" haptic. */
    fun hasAssistantText(messages: List<ChatMessage>, isReplaying: Boolean, isGenerating: Boolean): Boolean {
        if (!isGenerating || isReplaying) return false
        val message = messages.lastOrNull { it.role == ChatMessageRole.Assistant && it.generating } ?: return false
        return message.content.isNotBlank() || message.subMessages.filterIsInstance<ChatSubMessage>()
            .any { it.type == ChatSubMessageType.Text && (it.content.isNotBlank() || it.reasoningContent.isNotBlank()) }
    }
}
