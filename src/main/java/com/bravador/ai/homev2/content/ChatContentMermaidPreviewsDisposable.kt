/*
 * On dispose, resets the preview host, removes disk from the cache's previewsByDisk, then sets
 * disk.enabled to false.
 */
package com.bravador.ai.homev2.content

import androidx.compose.runtime.DisposableEffectResult
import com.bravador.ai.chat.ChatHost
import com.bravador.ai.chat.MermaidPreviewDiskCache
import com.bravador.ai.chat.MermaidPreviewDiskCache2

private class ChatContentMermaidPreviewsDisposable(
    private val previews: ChatHost,
    private val cache: MermaidPreviewDiskCache2,
    private val disk: MermaidPreviewDiskCache
) : DisposableEffectResult {
    override fun dispose() {
        previews.reset()
        cache.previewsByDisk.remove(disk)
        disk.enabled = false
    }
}
