/*
 * Forwards its two float arguments unchanged to the touch container's updatePageScale.
 */
package com.bravador.ai

internal class HomeWebBrowserPageScaleUpdater(private val receiver: HomeWebBrowserTouchContainer) : (Float, Float) -> Unit {
  override fun invoke(x: Float, y: Float) { receiver.updatePageScale(x, y) }
}
