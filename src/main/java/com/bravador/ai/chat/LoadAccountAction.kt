/*
 * Reads one account's cached HistorySnapshot from chat_history_pages, keyed by the sha256Hex of
 * the trimmed user id. It returns null for a blank id, a missing row, a version other than 2, or a
 * payload that fails to decode.
 */
package com.bravador.ai.chat

import kotlinx.serialization.SerializationException

internal class LoadAccountAction(private val userId: String, private val store: SqliteChatHistoryCacheStore) {
    suspend fun run(): HistorySnapshot? {
        val normalizedUserId = userId.trim()
        if (normalizedUserId.isEmpty()) return null
        val accountKey = normalizedUserId.sha256Hex()
        val payload = store.loadPayload(accountKey) ?: return null
        return try {
            val decoded = store.json.decodeFromString(HistorySnapshot.serializer(), payload)
            // Accepted snapshots have their pinMigrationItems run through normalizeEntries, as
            // SaveAccountAction does before writing.
            if (decoded.version != 2) null else decoded.copy(pinMigrationItems = store.normalizeEntries(decoded.pinMigrationItems))
        } catch (error: Exception) {
            // A payload that cannot be parsed is deleted so later loads miss instead of failing
            // again; other exceptions leave the row in place.
            if (error is SerializationException || error is IllegalArgumentException) {
                store.database.writableDatabase.delete("chat_history_pages", "account_key = ?", arrayOf(accountKey))
            }
            null
        }
    }
}
