package com.bravador.ai.inbox

/** Where InboxStore reads pages and counts and marks messages read; a failure is an InboxFailure(status). */
interface Repository {
    suspend fun fetchMessages(token: String, category: String?, cursor: String?): InboxPage

    suspend fun fetchUnreadCounts(token: String): InboxCounts

    suspend fun markAllMessagesRead(token: String, category: String?)

    suspend fun markMessageRead(token: String, messageId: String)
}
