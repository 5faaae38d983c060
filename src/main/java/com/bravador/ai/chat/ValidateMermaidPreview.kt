/*
 * Throws IllegalStateException for a Mermaid snapshot with no visible ink, otherwise returns it
 * scaled for the render key.
 */
package com.bravador.ai.chat

internal suspend fun validateMermaidPreview(
    preview: ChatMarkdownMermaidBitmap,
    key: ChatMarkdownMermaidRenderKey,
): ChatMarkdownMermaidBitmap {
    return if (ChatMarkdownMermaidBitmapRenderer.hasVisibleInkInRows(preview.bitmap, 0, preview.bitmap.width)) preview.scaledForKey(key) else throw IllegalStateException("Blank Mermaid snapshot")
}
