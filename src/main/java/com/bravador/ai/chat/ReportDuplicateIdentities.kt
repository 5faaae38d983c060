/*
 * Logs a perf event when identity collisions were resolved in the display snapshot. The event
 * records counts and up to four examples in the form key:role:existing>retained with shortened
 * ids. Nothing is logged when there are no collisions.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.State
import com.bravador.ai.chat.rendering.policy.ChatMessageIdentityCollision

@Suppress("unused")
private fun reportDuplicateIdentities(
    displaySnapshot: ChatMessageListDisplaySnapshot,
    displayMessages: List<ChatMessage>,
    state: State<ChatState>,
) {
    // Only entries typed as collisions are counted, so any other entries in the list are ignored.
    val collisions = displaySnapshot.identityCollisions.filterIsInstance<ChatMessageIdentityCollision>()
    if (collisions.isEmpty()) return
    ChatPerfTracker.logPerfEventOther("duplicate_message_identity_resolved") {
        val sample = collisions.take(4).joinToString(separator = ",") { entry ->
            "${ChatPerfTracker.shortId(entry.identityKey)}:${entry.role.name.lowercase()}:${ChatPerfTracker.shortId(entry.existingMessageId)}>${ChatPerfTracker.shortId(entry.retainedMessageId)}"
        }
        "sessionSuffix=${ChatPerfTracker.shortId(state.value.sessionId)} sourceMessages=${state.value.messages.size} displayMessages=${displayMessages.size} collisions=${collisions.size} examples=$sample"
    }
}
