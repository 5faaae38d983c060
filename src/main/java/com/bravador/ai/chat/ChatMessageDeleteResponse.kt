/*
 * Server reply to a message deletion, checked against the request it answers.
 */
package com.bravador.ai.chat

internal data class ChatMessageDeleteResponse(
    val sessionId: String,
    val deletedMessageIds: List<String>,
    val newlyDeletedCount: Int,
    val alreadyDeletedCount: Int,
    val currentMessageId: String,
) {
    /**
     * Requested ids are compared as a set, so duplicates are ignored: for ids [a, a, b] the set
     * size is 2, so newly 1 plus already 1 passes. The sum is taken as Long so it cannot overflow.
     */
    fun matches(session: String, ids: List<String>): Boolean {
        val expectedSet = ids.toSet()
        return sessionId == session &&
            deletedMessageIds.toSet() == expectedSet &&
            newlyDeletedCount >= 0 &&
            alreadyDeletedCount >= 0 &&
            newlyDeletedCount.toLong() + alreadyDeletedCount == expectedSet.size.toLong() &&
            currentMessageId !in ids
    }
}
