/*
 * Gets a static bitmap preview for a Mermaid card, either from the optional bitmapSource store or
 * by rasterizing it with ChatSvgPreviewBitmapRenderer. It then keeps the result, discards it, or
 * falls back to live rendering. startNextJob uses the state it shares with the owner:
 * nearbyKeysList, visibleKeys, bitmapsByKey, rejectedKeys and queuedKeys. Its finally block clears
 * the running-job fields and calls startNext, so every exit path starts the next job.
 */
package com.bravador.ai.chat

import java.util.concurrent.CancellationException
import kotlinx.coroutines.flow.first

/** Writes a finished tile preview back to the bitmap store, if there is one. */
internal suspend fun ChatMarkdownMermaidStaticPreviews.exportCachedBitmap(key: CardKey, result: CachedBitmap) {
    bitmapSource?.write(key, result)
}

/**
 * Produces a static bitmap preview for [key]: it is read from the store first,
 * otherwise rasterized. The running-job state is reset and the next key started afterwards.
 */
internal suspend fun ChatMarkdownMermaidStaticPreviews.startNextJob(
    key: CardKey,
    alreadyHasPreview: Boolean,
    allowTiles: Boolean,
) {
    try {
        // An existing preview skips the store lookup, so the key is rasterized again.
        val cached = if (alreadyHasPreview) null else bitmapSource?.read(key)
        val result = cached ?: run {
            // This return leaves startNextJob entirely, but the finally block still resets state
            // and starts the next key.
            if (!shouldRun.value || key !in nearbyKeysList) return
            registerMermaidRender(key, "bitmap_start") {
                "priority=" + (if (key in visibleKeys) "visible" else "nearby")
            }
            val tiles = if (allowTiles) tileExport(key, alreadyHasPreview) else null
            ChatSvgPreviewBitmapRenderer.render(
                pagedHtmlFrameLayout,
                key,
                svgPreviewHeightDp(key.source),
                3000L,
                idleSignal,
                { stage: String -> awaitIdle(key, stage) },
                { isEnabledProvider() },
                tiles,
                // Rasterizing waits until rendering is allowed again.
                { shouldRun.first { it } },
            )
        }
        if (result == null) {
            // Falls back to live rendering only while the card is still nearby and has no bitmap
            // shown.
            if (key in nearbyKeysList && !bitmapsByKey.containsKey(key)) {
                fallbackToLive(key)
            }
            return
        }
        val bitmap = result.bitmap
        if (disposed || key !in nearbyKeysList) {
            registerMermaidRender(key, "bitmap_discard") { "reason=window" }
            // The bitmap is not stored anywhere, so it is recycled to free its memory.
            bitmap.recycle()
            return
        }
        if (!acceptPreview(key, result, cached != null)) {
            registerMermaidRender(key, "bitmap_discard") { "reason=capacity" }
            bitmap.recycle()
            // Visible cards fall back to live rendering so they still show content.
            rejectedKeys.add(key)
            if (key in visibleKeys) {
                fallbackToLive(key)
            }
            return
        }
        // Only freshly rendered previews are written back to the store.
        if (cached == null) {
            bitmapSource?.write(key, result)
        }
    } catch (e: CancellationException) {
        // Rethrowing keeps the coroutine cancellation going up to the caller.
        if (dropOnCancel) {
            queuedKeys.remove(key)
        }
        registerMermaidRender(key, "bitmap_cancel") { "reason=cancel" }
        throw e
    } catch (e: IllegalStateException) {
        registerMermaidRender(key, "bitmap_failed") { "reason=renderer" }
        if (key in nearbyKeysList && !bitmapsByKey.containsKey(key)) {
            fallbackToLive(key)
        }
    } catch (e: IllegalArgumentException) {
        // Failures are logged with different reasons, but both can fall back to live rendering.
        registerMermaidRender(key, "bitmap_failed") { "reason=geometry" }
        if (key in nearbyKeysList && !bitmapsByKey.containsKey(key)) {
            fallbackToLive(key)
        }
    } finally {
        runningSince = 0L
        dropOnCancel = false
        currentKey = null
        currentJob = null
        startNext()
    }
}
