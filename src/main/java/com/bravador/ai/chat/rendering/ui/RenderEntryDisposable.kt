/*
 * Disposal hook that closes the updates and cancels the job of every scheduled markdown render
 * entry, then empties the scheduler's entries and the repository's render cache.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.chat.rendering.data.MarkdownRenderRepository
import com.bravador.ai.chat.rendering.data.MarkdownRenderScheduler
import com.bravador.ai.chat.rendering.data.RenderCache

class RenderEntryDisposable(
    private val scheduler: MarkdownRenderScheduler,
    private val repository: MarkdownRenderRepository,
) : DisposableEffectResult {
    override fun dispose() {
        scheduler.entries.values.forEach { entry ->
            entry.updates.close()
            entry.job.cancel()
        }
        scheduler.entries.clear()
        val cache: RenderCache = repository.cache
        // Clearing the entries and resetting totalSize happen under the cache's lock, so code that
        // also locks the cache sees both changes together.
        synchronized(cache) {
            cache.entries.clear()
            cache.totalSize = 0
        }
    }
}
