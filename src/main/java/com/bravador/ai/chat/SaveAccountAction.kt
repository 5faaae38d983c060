/*
 * Writes one account's HistorySnapshot into chat_history_pages under the sha256Hex of the trimmed
 * user id, replacing a conflicting row, and reports success as a Boolean; a blank id writes
 * nothing and returns false.
 */
package com.bravador.ai.chat

import android.content.ContentValues
import android.database.sqlite.SQLiteDatabase
import com.bravador.ai.logging.AppLogger

internal class SaveAccountAction(private val userId: String, private val record: HistorySnapshot, private val store: SqliteChatHistoryCacheStore) {
    suspend fun run(): Boolean {
        val normalizedUserId = userId.trim()
        if (normalizedUserId.isEmpty()) return false
        val accountKey = normalizedUserId.sha256Hex()
        // The stored copy is forced to version 2, its pin migration items normalized and its cache
        // time set to now, which matches the version check in LoadAccountAction.
        val normalized = record.copy(version = 2, pinMigrationItems = store.normalizeEntries(record.pinMigrationItems), cachedAtMillis = System.currentTimeMillis())
        val values = ContentValues().apply {
            put("account_key", accountKey)
            put("version", normalized.version)
            put("cached_at_millis", normalized.cachedAtMillis)
            put("payload", store.json.encodeToString(HistorySnapshot.serializer(), normalized))
        }
        // insertWithOnConflict returns -1 on failure; CONFLICT_REPLACE makes a conflicting row be
        // replaced rather than abort the insert.
        val rowId = store.database.writableDatabase.insertWithOnConflict("chat_history_pages", null, values, SQLiteDatabase.CONFLICT_REPLACE)
        if (rowId == -1L) {
            AppLogger.error("Chat") {
                saveFailureMessage(accountKey)
            }
            return false
        }
        return true
    }

    private companion object {
        fun saveFailureMessage(accountKey: String): String {
            // Only the last 8 characters of the key go into the log.
            return "history sqlite cache save failed accountKeySuffix=" + accountKey.takeLast(8)
        }
    }
}
