/*
 * Keeps one cached chat history payload per account key in a SQLite table, writing records as JSON
 * and reading back the raw JSON string. The public suspend calls run their database work on
 * Dispatchers.IO.
 */
package com.bravador.ai.chat

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import com.bravador.ai.browser.data.BrowserDatabaseHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

internal class SqliteChatHistoryCacheStore(context: Context) {
    /**
     * Returns the stored JSON undecoded, or null when the account has no row.
     */
    suspend fun loadAccount(accountKey: String): String? = withContext(Dispatchers.IO) {
        readPayload(accountKey)
    }

    suspend fun saveAccount(accountKey: String, record: ChatHistoryCacheRecord) = withContext(Dispatchers.IO) {
        val payload = json.encodeToString(record)
        // CONFLICT_REPLACE replaces a conflicting row instead of failing the insert, so repeated
        // saves for one account overwrite each other.
        database.writableDatabase.insertWithOnConflict(
            "chat_history_pages",
            null,
            ContentValues().apply {
                put("account_key", accountKey)
                put("payload", payload)
            },
            SQLiteDatabase.CONFLICT_REPLACE,
        )
    }

    /**
     * Runs on the caller's thread and is reached only through loadAccount. use closes the cursor
     * after at most one row is read.
     */
    private fun readPayload(accountKey: String): String? =
        database.readableDatabase.query(
            "chat_history_pages",
            arrayOf("payload"),
            "account_key = ?",
            arrayOf(accountKey),
            null,
            null,
            null,
            "1",
        ).use { cursor -> if (cursor.moveToFirst()) cursor.getString(0) else null }

    // Drops blank ids, keeps the first entry per id and clamps the level to 0..3.
    fun normalizeEntries(entries: List<ChatHistoryCacheEntry>): List<ChatHistoryCacheEntry> =
        entries
            .filter { it.id.isNotBlank() }
            .distinctBy { it.id }
            .map { it.copy(level = it.level.coerceIn(0, 3)) }

    private val json by lazy { Json { ignoreUnknownKeys = true } }

    /**
     * Built from the application context so the store does not keep a shorter-lived Context alive.
     */
    private val database = BrowserDatabaseHelper(
        context.applicationContext,
        "bravador_chat_history_cache.db",
        null,
        1,
        1,
    )
}
