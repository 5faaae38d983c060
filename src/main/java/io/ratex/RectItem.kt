/*
 * Holds one filled rectangle's position, size and color, serialized under the name Rect.
 */
package io.ratex

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A filled rectangle.
 */
@Serializable
@SerialName("Rect")
data class RectItem(
    val x: Double,
    val y: Double,
    val width: Double,
    val height: Double,
    val color: Color,
) : DisplayItem() {
    /**
     * Prints the serial name Rect rather than the class name.
     */
    override fun toString(): String =
        "Rect(x=$x, y=$y, width=$width, height=$height, color=$color)"
}
