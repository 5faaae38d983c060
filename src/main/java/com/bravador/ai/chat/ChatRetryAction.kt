/*
 * A message-id callback that dispatches on a kind fixed at construction, so each instance performs
 * one action. Kinds 0 and 1 first request notification permission if needed and then confirm or
 * start an agent handoff for the conversation, returning Unit. Kind 2 and every other value
 * delegate to the primary or secondary assistant-message handler with the same dependencies and
 * return that handler's result.
 */
package com.bravador.ai.chat

import android.content.Context
import androidx.activity.compose.ManagedActivityResultLauncher
import com.bravador.ai.homev2.content.handleAssistantMessagePrimaryAction
import com.bravador.ai.homev2.content.handleAssistantMessageSecondaryAction

private class ChatRetryAction(
    private val kind: Int,
    private val controller: ChatController,
    private val conversationId: String,
    private val onAuthRequired: () -> Unit,
    private val notificationPermissionGate: ChatNotificationPermissionRequestGate,
    private val context: Context,
    private val enabled: Boolean,
    private val launcher: ManagedActivityResultLauncher<*, *>,
) : (String) -> Any? {
    override fun invoke(messageId: String): Any? {
        when (kind) {
            0 -> {
                // The permission request is made before the handoff call in both handoff branches.
                requestNotificationPermissionIfNeeded(notificationPermissionGate, context, enabled, launcher)
                controller.confirmAgentHandoff(conversationId, messageId, onAuthRequired)
                return Unit
            }
            1 -> {
                requestNotificationPermissionIfNeeded(notificationPermissionGate, context, enabled, launcher)
                controller.startAgentHandoff(conversationId, messageId, onAuthRequired)
                return Unit
            }
            2 -> {
                // Unlike the handoff branches, the result here comes from the handler, and the
                // permission step is left to it.
                return handleAssistantMessagePrimaryAction(controller, conversationId, onAuthRequired, notificationPermissionGate, context, enabled, launcher, messageId)
            }
            else -> {
                // Reached by any kind other than 0, 1 or 2, including negative values.
                return handleAssistantMessageSecondaryAction(controller, conversationId, onAuthRequired, notificationPermissionGate, context, enabled, launcher, messageId)
            }
        }
    }
}
