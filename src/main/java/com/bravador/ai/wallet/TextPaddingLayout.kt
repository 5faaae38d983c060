/*
 * Provides a layout lambda that trims a fixed sp amount from the top and bottom of a measured
 * child, reducing the height it reports to its parent.
 */
package com.bravador.ai.wallet

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.sp

class TextPaddingLayout(private val paddingSp: Float) : (MeasureScope, Measurable, Constraints) -> MeasureResult {
  override fun invoke(
    scope: MeasureScope,
    measurable: Measurable,
    constraints: Constraints,
  ): MeasureResult = with(scope) {
    val placeable = measurable.measure(constraints)
    val pad = paddingSp.sp.roundToPx()
    // With a 60 px child and a 4 px pad, the layout reports 52 px. A pad larger than half the
    // height clamps the height to 0 instead of going negative.
    layout(placeable.width, (placeable.height - pad * 2).coerceAtLeast(0)) {
      // Shifting up by `pad` puts the child's top pad above the layout bounds.
      placeable.placeRelative(0, -pad)
    }
  }
}
