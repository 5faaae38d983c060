package io.ratex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** One drawing instruction of a formula's display list (a glyph, a rule, a filled rectangle or a path). */
@Serializable
sealed class DisplayItem

/** One step of a path, in layout units relative to the path's origin. */
@Serializable
sealed class PathCommand

@Serializable @SerialName("MoveTo")
data class MoveTo(val x: Double, val y: Double) : PathCommand()

@Serializable @SerialName("LineTo")
data class LineTo(val x: Double, val y: Double) : PathCommand()

@Serializable @SerialName("QuadTo")
data class QuadTo(val x1: Double, val y1: Double, val x: Double, val y: Double) : PathCommand()

@Serializable @SerialName("CubicTo")
data class CubicTo(val x1: Double, val y1: Double, val x2: Double, val y2: Double, val x: Double, val y: Double) : PathCommand()

@Serializable @SerialName("ClosePath")
object ClosePath : PathCommand()

/** A colour with channels from 0 to 1. */
@Serializable
data class RaTeXColor(val r: Float, val g: Float, val b: Float, val a: Float) {
    fun toArgb(): Int = android.graphics.Color.argb(channel(a), channel(r), channel(g), channel(b))

    private fun channel(value: Float): Int = (value.coerceIn(0f, 1f) * 255f + 0.5f).toInt()
}

typealias Color = RaTeXColor
