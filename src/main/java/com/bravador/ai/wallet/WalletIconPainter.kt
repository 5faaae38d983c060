/*
 * Two DrawScope lambdas draw small stroked icons in one color: a ring with a hooked stroke and
 * dot, and a right-pointing chevron. Each scales fixed grid coordinates to the canvas size.
 */
package com.bravador.ai.wallet

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate

class WalletIconPainter(private val color: Color) : (DrawScope) -> Unit {
  override fun invoke(unit: DrawScope) {
    // 按 13.2 单位的宽度缩放，16 单位的图标框在画布中居中。
    val k = unit.size.width / 13.2f
    // The offset is negative whenever the canvas is non-empty. At width 13.2, k is 1 and the
    // offset is -1.4. The ring's outer stroke edge (radius 6 plus half of 1.2, about 8 ± 6.6) then
    // spans exactly 0 to 13.2.
    val offset = (unit.size.width - k * 16f) / 2f
    val strokeW = 1.2f * k
    unit.translate(left = offset, top = offset) {
      unit.drawCircle(
        color = color,
        radius = 6f * k,
        center = Offset(8f * k, 8f * k),
        style = Stroke(width = strokeW),
      )
      // A hook-shaped stroke ending at (8, 9), which sits above the filled dot at (8, 11.2).
      val path = Path().apply {
        moveTo(6.3f * k, 5.8f * k)
        cubicTo(6.3f * k, 3.2f * k, 10.8f * k, 3.7f * k, 9.8f * k, 6.4f * k)
        cubicTo(9.4f * k, 7.5f * k, 8f * k, 7.6f * k, 8f * k, 9f * k)
      }
      unit.drawPath(path = path, color = color, style = Stroke(width = strokeW))
      unit.drawCircle(color = color, radius = 0.65f * k, center = Offset(8f * k, 11.2f * k))
    }
  }
}

/**
 * Uses separate x and y units, so a non-square canvas stretches the shape. The stroke width
 * follows the x unit only.
 */
class WalletChevronPainter(private val color: Color) : (DrawScope) -> Unit {
  override fun invoke(unit: DrawScope) {
    // 按 24 单位的画框缩放的向右箭头。
    val xUnit = unit.size.width / 24f
    val yUnit = unit.size.height / 24f
    // The apex sits at (16, 12) on the 24-unit grid, and the arms run to y 5 and 19.
    val path = Path().apply {
      moveTo(9f * xUnit, 5f * yUnit)
      lineTo(16f * xUnit, 12f * yUnit)
      lineTo(9f * xUnit, 19f * yUnit)
    }
    val stroke = Stroke(
      width = 1.2f * xUnit,
      cap = StrokeCap.Round,
      join = StrokeJoin.Round,
    )
    unit.drawPath(path = path, color = color, style = stroke)
  }
}
