/*
 * A callable with two behaviours chosen by variant. Variant 0 logs a perf event when a user row
 * mounts and returns a ChatMessageRowDisposable built from the message, profile and packed value.
 * Any other variant is a draw callback that fills the scope with a colour only while the row key
 * is selected.
 */
package com.bravador.ai.chat

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import com.bravador.ai.user.UserProfile

/**
 * packedValue is passed straight through in variant 0 and read as colour bits otherwise.
 */
private class ChatRowEffect(
    private val variant: Int,
    private val packedValue: Long,
    private val subject: Any?,
    private val key: Any?,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? =
        when (variant) {
            0 -> {
                val message = subject as ChatMessage
                val profile = key as UserProfile
                ChatPerfTracker.logPerfEvent(
                    "multi_chat_user_row_mounted",
                    ChatThoughtEntryRestart(28, message, profile),
                )
                ChatMessageRowDisposable(message, profile, packedValue)
            }

            else -> {
                val selection = subject as SelectionGroup
                val rowKey = key as String
                val drawScope = value as DrawScope
                if (selection.isKeySelected(rowKey)) {
                    // Here the packed value holds the raw bits of a Color.
                    drawScope.drawRect(Color(packedValue.toULong()))
                }
                // The draw branch returns Unit because it has no value to give back.
                Unit
            }
        }
}
