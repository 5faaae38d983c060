/*
 * Viewport width and height in pixels, tagged with the source of the measurement.
 */
package com.bravador.ai.home

internal data class HomeWebBrowserViewportSize(
    val widthPx: Float,
    val heightPx: Float,
    val source: HomeWebBrowserViewportSizeSource,
)
