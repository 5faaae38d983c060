/*
 * Removes one session's previews: hashes the id into a key, evicts entries selected by that key at
 * once, then runs removeSessionCleanup on IO after the prior cleanupJob, keeping cleanups ordered.
 */
package com.bravador.ai.chat

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RemoveSessionAction(private val host: ChatMarkdownMermaidPreviewCache) : (String) -> Unit {
    override fun invoke(sessionId: String) {
        val key = ChatMarkdownMermaidPreviewCache.hashKey(sessionId)
        host.evictWhere(ChatSemanticsLambda(key, 6))
        val cleanup: suspend () -> Unit = { host.removeSessionCleanup(key) }
        val previous = host.cleanupJob
        host.cleanupJob = host.scope.launch(Dispatchers.IO) {
            // cleanups run one after another
            previous?.join()
            cleanup()
        }
    }
}
