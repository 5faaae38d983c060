/*
 * On dispose, logs a multi_chat_user_row_disposed perf event with the message's log fields and how
 * long the row stayed on screen.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.user.UserProfile

class ChatUserRowDisposable(
    private val disposeMessage: ChatMessage,
    private val disposeUserProfile: UserProfile,
    private val multiChatUserMountStartedAtNanos: Long
) : DisposableEffectResult {
    override fun dispose() {
        PerfLogger.logPerfEvent("multi_chat_user_row_disposed") {
            buildString {
                append(disposeMessage.toPerfLogFields(disposeUserProfile))
                append(" onScreenUs=")
                // Dividing the nanoTime difference by 1000 gives microseconds, so a row disposed
                // 2,500,000 ns after mount logs 2500.
                append(
                    (System.nanoTime() - multiChatUserMountStartedAtNanos) / 1000L
                )
            }
        }
    }
}
