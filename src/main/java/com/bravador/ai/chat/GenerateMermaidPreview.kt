/*
 * Produces a Mermaid preview bitmap through a shared reference and reports whether one remains.
 * Capture fills the reference first, then validation replaces it with a scaled copy.
 */
package com.bravador.ai.chat

import android.widget.FrameLayout
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Captures on the main thread, then checks the snapshot for content off it.
private suspend fun generateMermaidPreview(
    result: Ref.ObjectRef<ChatMarkdownMermaidBitmap?>,
    host: FrameLayout,
    key: ChatMarkdownMermaidRenderKey,
    heightDp: Int,
    timeoutMillis: Long,
    session: ChatMarkdownMermaidSession,
    awaitIdle: suspend (ChatMarkdownMermaidSession) -> Unit,
    readScrolling: () -> Boolean,
    beforeRaster: suspend () -> Unit,
    tileExport: ChatMarkdownMermaidTileExport,
): Boolean {
    // Main.immediate avoids a redispatch when the caller is already on the main thread, since
    // capture drives a view host.
    withContext(Dispatchers.Main.immediate) {
        captureMermaidPreview(
            result = result,
            host = host,
            key = key,
            heightDp = heightDp,
            timeoutMillis = timeoutMillis,
            session = session,
            awaitIdle = awaitIdle,
            readScrolling = readScrolling,
            beforeRaster = beforeRaster,
            tileExport = tileExport,
        )
    }
    // A null capture skips validation, while a blank snapshot makes validation throw, which
    // propagates instead of returning false.
    result.element?.let { preview ->
        result.element = withContext(Dispatchers.Default) {
            validateMermaidPreview(preview, key)
        }
    }
    return result.element != null
}
