package com.bravador.ai.chat

internal class ClearAllAction(private val store: SqliteChatHistoryCacheStore) {
    /**
     * A null where-clause deletes rows for every account. The result is the number of rows
     * removed.
     */
    suspend fun run(): Int = store.database.writableDatabase.delete("chat_history_pages", null, null)
}
