/*
 * Keeps one disk cache of Mermaid previews per account and session, each in its own directory.
 * open hashes the account and the session into two nested directory names under directory and
 * registers the new cache in web. The cache's wait step joins whatever job was in scope at open
 * time. bind must follow open for the same cache, because it looks up that entry to attach a
 * memory-invalidation callback. evictWhere later drops matching entries, disables their disk
 * caches and fires that callback.
 */
package com.bravador.ai.chat

import java.io.File
import java.security.MessageDigest

class ChatMarkdownMermaidPreviewCache(val directory: File, val cachePutDispatcher: kotlinx.coroutines.CoroutineScope) {
    var scope: kotlinx.coroutines.Job? = null
    /**
     * Keyed by each disk cache returned from open, so bind and evictWhere can find its entry.
     */
    val web = LinkedHashMap<MermaidPreviewDiskCache, ChatAction>()

    fun bind(disk: MermaidPreviewDiskCache, previews: ChatHost) {
        // Throws IllegalStateException if this cache did not come from open or has already been
        // evicted.
        val entry = checkNotNull(web[disk]) { "Required value was null." }
        entry.invalidateMemory = { previews.invalidateMemory() }
    }

    fun evictWhere(predicate: (ChatAction) -> Boolean) {
        // filter copies the matches into a list first, so removing entries from web inside forEach
        // does not change the collection being iterated.
        web.values.filter(predicate).forEach { entry ->
            web.remove(entry.disk)
            entry.disk.enabled = false
            // Runs the callback set by bind; an entry that was never bound keeps whatever default
            // ChatAction holds.
            entry.invalidateMemory()
        }
    }

    fun open(account: String, session: String): MermaidPreviewDiskCache {
        // Blank account or session throws IllegalArgumentException before any directory is
        // derived.
        require(account.isNotBlank() && session.isNotBlank())
        val siteKey = hashKey("22:https://portal.example" + account)
        val sessionKey = hashKey(session)
        val diskDir = File(File(directory, siteKey), sessionKey)
        // The job is read once here, so a later change to scope does not affect caches that are
        // already open; a null job makes the wait a no-op.
        val job = scope
        return MermaidPreviewDiskCache(diskDir, directory) { job?.join() }
            .also { diskCache -> web[diskCache] = ChatAction(sessionKey, diskCache) }
    }

    companion object {
        @JvmField
        var instance: ChatMarkdownMermaidPreviewCache? = null

        // Lower-case hex of the SHA-256 digest of the key.
        @JvmStatic
        fun hashKey(key: String): String {
            val hash = MessageDigest.getInstance("SHA-256").digest(key.toByteArray(Charsets.UTF_8))
            return hash.joinToString(separator = "") { "%02x".format(it) }
        }
    }
}
