package com.bravador.ai

import androidx.compose.ui.geometry.Rect
import com.bravador.ai.home.HomeWebBrowserTab

/**
 * Binds one tab to a two-argument frame callback, so it can be passed where only the frame is
 * supplied.
 */
internal class ItemFrameCallback(
    private val inner: (String, Rect) -> Unit,
    private val tab: HomeWebBrowserTab,
    private val kind: Int,
) : (Rect) -> Unit {
    // Both kinds forward the tab id with the reported frame.
    override fun invoke(frame: Rect) {
        when (kind) {
            0 -> inner.invoke(tab.id, frame)
            else -> inner.invoke(tab.id, frame)
        }
    }
}
