/*
 * Resets the touch container's page-scale tracking to unset: NaN scale and focus coordinates, and
 * hasPageScale false.
 */
package com.bravador.ai

internal class HomeWebBrowserPageScaleResetter(private val receiver: HomeWebBrowserTouchContainer) : () -> Unit {
  override fun invoke() {
    // Clears the tracked page scale state.
    receiver.lastPageScale = Float.NaN
    receiver.lastPageScaleFocusX = Float.NaN
    receiver.lastPageScaleFocusY = Float.NaN
    receiver.hasPageScale = false
  }
}
