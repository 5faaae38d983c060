/*
 * Reads a cached ChatHistoryPage stored under the sha256Hex of the access token, unwrapping it
 * from its StoredHistoryPage wrapper, or returns null when no row exists or decoding fails.
 */
package com.bravador.ai.chat

import kotlinx.serialization.SerializationException

internal class LoadLegacyAction(private val accessToken: String, private val store: SqliteChatHistoryCacheStore) {
    suspend fun run(): ChatHistoryPage? {
        // The token is hashed as is, without trimming or a blank check.
        val cacheKey = accessToken.sha256Hex()
        val payload = store.loadPayload(cacheKey) ?: return null
        return try {
            store.json.decodeFromString(StoredHistoryPage.serializer(), payload).page
        } catch (error: Exception) {
            // Only parse failures delete the row; any other exception just yields null.
            if (error is SerializationException || error is IllegalArgumentException) {
                store.database.writableDatabase.delete("chat_history_pages", "account_key = ?", arrayOf(cacheKey))
            }
            null
        }
    }
}
