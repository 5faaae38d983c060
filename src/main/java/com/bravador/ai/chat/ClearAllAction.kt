/*
 * Clears cached previews: evicts matching entries at once, then runs clearAllCleanup on the IO
 * dispatcher after the prior cleanupJob finishes, storing the new job so cleanups stay in order.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ClearAllAction(private val host: ChatMarkdownMermaidPreviewCache) : () -> Unit {
    override fun invoke() {
        host.evictWhere(ChatLambdas(6))
        val cleanup: suspend () -> Unit = { host.clearAllCleanup() }
        val previous = host.cleanupJob
        host.cleanupJob = host.scope.launch(Dispatchers.IO) {
            // cleanups run one after another
            previous?.join()
            cleanup()
        }
    }
}

internal class ChatHistoryCacheClearAllAction(private val store: SqliteChatHistoryCacheStore) {
    /**
     * A null where clause deletes every row, and the result is the deleted count.
     */
    suspend fun run(): Int = store.database.writableDatabase.delete("chat_history_pages", null, null)
}
