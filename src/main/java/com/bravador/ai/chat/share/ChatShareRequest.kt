/*
 * Bundles a chat session's turns and messages for sharing and derives the rows a share selection
 * screen shows. The lazy items list pairs each turn with the message whose id equals the turn id.
 * collectMessageIds flattens the items of every turn into one list. Equality, hashing and the text
 * form all include a random per-instance id, so two requests built from identical data are never
 * equal.
 */
package com.bravador.ai.chat.share

import androidx.compose.runtime.Immutable
import com.bravador.ai.chat.ChatMessage
import com.bravador.ai.chat.ChatMessageRole
import java.util.UUID

@Immutable
internal class ChatShareRequest(
    val sessionId: String,
    val title: String,
    val turns: ArrayList<ChatShareTurn>,
    val initiallySelectedMessageIds: Set<String>,
    val messages: List<ChatMessage>,
) {
    val id = UUID.randomUUID().toString()
    /**
     * Keeps turn order, and within a turn the order of its items; duplicates across turns are kept
     * rather than merged.
     */
    fun collectMessageIds(): ArrayList<String> = turns.flatMapTo(ArrayList()) { it.items }

    /**
     * The rows the selection screen lists and "全选" takes (the first 20): one per turn, drawn from the
     * turn's own message; an assistant row carries its model's name above it.
     */
    val items: List<ChatShareItem> by lazy {
        // Computed once on first read; a turn with no message of the same id gets no row, so there
        // can be fewer rows than turns.
        turns.mapNotNull { turn ->
            messages.firstOrNull { it.id == turn.id }?.let { message ->
                val user = message.role == ChatMessageRole.User
                ChatShareItem(turn.id, if (user) ChatShareRole.User else ChatShareRole.Assistant, message.content, ArrayList(),
                    turn.sourceMessageIds, message, null, message.modelName.takeUnless { user })
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChatShareRequest) return false
        return id == other.id &&
            sessionId == other.sessionId &&
            title == other.title &&
            turns == other.turns &&
            initiallySelectedMessageIds == other.initiallySelectedMessageIds &&
            messages == other.messages
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = result * 31 + sessionId.hashCode()
        result = result * 31 + title.hashCode()
        result = result * 31 + turns.hashCode()
        result = result * 31 + initiallySelectedMessageIds.hashCode()
        result = result * 31 + messages.hashCode()
        return result
    }

    override fun toString(): String =
        "ChatShareRequest(id=$id, sessionId=$sessionId, title=$title, turns=$turns, " +
            "initiallySelectedMessageIds=$initiallySelectedMessageIds, messages=$messages)"
}
