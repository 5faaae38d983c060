/*
 * Computes an arc radius from the frame width minus a fixed inset.
 */
package com.bravador.ai.homewidget

data class HomeWidgetArcGeometry(
  val frame: HomeWidgetRect,
) {
  fun arcRadius(): Float {
    // 0.70710677 is 1/√2.
    return maxOf(0f, frame.width - 12f) * 0.70710677f
  }
}
