/*
 * Runs the Mermaid bitmap capture and passes its result back through a shared mutable reference
 * instead of a return value.
 */
package com.bravador.ai.chat

import android.widget.FrameLayout
import kotlin.jvm.internal.Ref

internal suspend fun captureMermaidPreview(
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
) {
    // Overwrites any earlier value, so the caller reads the reference once this suspending call
    // returns.
    result.element = ChatMarkdownMermaidBitmapRenderer.capture(
        host,
        key,
        heightDp,
        timeoutMillis,
        session,
        awaitIdle,
        readScrolling,
        beforeRaster,
        tileExport,
    )
}
