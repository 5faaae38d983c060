/*
 * Removes the chat_history_pages rows keyed by the token's sha256Hex value; a blank token deletes
 * nothing, and true means some row went.
 */
package com.bravador.ai.chat

internal class DeleteLegacyAction(private val accessToken: String, private val store: SqliteChatHistoryCacheStore) {
    suspend fun run(): Boolean {
        if (accessToken.isBlank()) return false
        return store.database.writableDatabase.delete(
            "chat_history_pages",
            "account_key = ?",
            arrayOf(accessToken.sha256Hex()),
        ) > 0
    }
}
