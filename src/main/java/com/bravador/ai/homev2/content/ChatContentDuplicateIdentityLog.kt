/*
 * Logs a perf event when the display snapshot reports message identity collisions, summarizing the
 * session, message counts and a few collision examples.
 */
package com.bravador.ai.homev2.content

import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageListDisplaySnapshot
import com.bravador.ai.chat.logPerfEventOther
import com.bravador.ai.chat.shortId
import com.bravador.ai.chat.rendering.policy.ChatMessageIdentityCollision
import java.util.Locale

private fun logDuplicateMessageIdentities(
    displaySnapshot: ChatMessageListDisplaySnapshot,
    sessionId: String,
    messages: List<ChatMessage>,
    displayMessages: List<ChatMessage>
) {
    // The snapshot is a Java class with a raw list; it holds the identity collisions.
    @Suppress("UNCHECKED_CAST")
    val collisions = displaySnapshot.identityCollisions as List<ChatMessageIdentityCollision>
    // An empty collision list ends here, so no event is emitted.
    if (collisions.isEmpty()) {
        return
    }
    logPerfEventOther("duplicate_message_identity_resolved") {
        describeCollisions(collisions, sessionId, messages, displayMessages)
    }
}

private fun describeCollisions(
    collisions: List<ChatMessageIdentityCollision>,
    sessionId: String,
    messages: List<ChatMessage>,
    displayMessages: List<ChatMessage>
): String {
    // At most four collisions become examples, each written as key:role:existingId>retainedId with
    // ids passed through shortId and the role lowercased under Locale.ROOT; with six collisions
    // the line says collisions=6 but shows four examples.
    val examples = collisions.take(4)
        .joinToString(",") { e -> "${shortId(e.identityKey)}:${e.role.name.lowercase(Locale.ROOT)}:${shortId(e.existingMessageId)}>${shortId(e.retainedMessageId)}" }
    return "sessionSuffix=" + shortId(sessionId) + " sourceMessages=" + messages.size + " displayMessages=" + displayMessages.size + " collisions=" + collisions.size + " examples=" + examples
}
