/*
 * Draws a round checkbox into a DrawScope as a function object. When checked it draws a filled
 * circle with a white check stroke with rounded caps and joins; otherwise it draws a thin outline
 * circle in outlineColor.
 */
package com.bravador.ai.home.webbrowser

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp

class CheckmarkCanvasDrawer(
  private val filledColor: Color,
  private val outlineColor: Color,
  private val checked: Boolean,
) : (DrawScope) -> Unit {
  override fun invoke(scope: DrawScope) {
    if (checked) {
      scope.drawCircle(color = filledColor)
      val path =
        Path().apply {
          // Points are fractions of the canvas size, so the mark scales with it; on a 100x100
          // canvas the stroke runs (27,52) to (44,68) to (75,34).
          moveTo(scope.size.width * 0.27f, scope.size.height * 0.52f)
          lineTo(scope.size.width * 0.44f, scope.size.height * 0.68f)
          lineTo(scope.size.width * 0.75f, scope.size.height * 0.34f)
        }
      scope.drawPath(
        path = path,
        color = Color.White,
        style = Stroke(width = with(scope) { 1.8.dp.toPx() }, cap = StrokeCap.Round, join = StrokeJoin.Round),
      )
    } else {
      scope.drawCircle(
        color = outlineColor,
        style = Stroke(width = with(scope) { 1.2.dp.toPx() }),
      )
    }
  }
}
