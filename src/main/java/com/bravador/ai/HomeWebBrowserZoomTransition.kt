/*
 * Describes one zoom animation between two on-screen frames, with the tab, snapshot and load error
 * to draw, and derives frame geometry from those frames.
 */
package com.bravador.ai

import android.graphics.Bitmap
import androidx.compose.ui.geometry.Rect
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.home.HomeWebBrowserTab

internal data class HomeWebBrowserZoomTransition(
    val tab: HomeWebBrowserTab?,
    val snapshot: Bitmap?,
    val loadError: ChatWebPreviewLoadError?,
    val fromFrame: Rect,
    val toFrame: Rect,
    val fromCornerRadiusPx: Float,
    val toCornerRadiusPx: Float,
    val rendersLivePortal: Boolean,
) {

    /**
     * Compares areas: a 100×200 from frame (20000) against a 50×50 to frame (2500) gives true;
     * equal areas give false.
     */
    val isFromFrameLarger: Boolean
        get() = (fromFrame.right - fromFrame.left) * (fromFrame.bottom - fromFrame.top) >
            (toFrame.right - toFrame.left) * (toFrame.bottom - toFrame.top)

    /**
     * Every width and height must be positive; a zero-size or inverted frame fails.
     */
    val hasValidFrames: Boolean
        get() = fromFrame.right - fromFrame.left > 0f &&
            fromFrame.bottom - fromFrame.top > 0f &&
            toFrame.right - toFrame.left > 0f &&
            toFrame.bottom - toFrame.top > 0f

    /**
     * Fraction is clamped first, so 1.5 yields toFrame; each edge moves linearly, e.g. left 0 to
     * 100 at 0.25 gives 25.
     */
    fun interpolateFrame(fraction: Float): Rect {
        val t = fraction.coerceIn(0f, 1f)
        return Rect(
            left = fromFrame.left + (toFrame.left - fromFrame.left) * t,
            top = fromFrame.top + (toFrame.top - fromFrame.top) * t,
            right = fromFrame.right + (toFrame.right - fromFrame.right) * t,
            bottom = fromFrame.bottom + (toFrame.bottom - fromFrame.bottom) * t,
        )
    }
}
