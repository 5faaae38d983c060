package androidx.compose.material3.carousel

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.DrawScope

/**
 * Draw callback. [a] selects the body, [d] and [e] hold its inputs, [c] is a width and [b] a color.
 */
class d_2 private constructor(
    val a: Int,
    val d: Any,
    val e: Any,
    val b: Color,
    val c: Float
) : (Any?) -> Any? {

    /**
     * Cases are picked by constructor: this one selects case 0 and stores the stroke width in c
     * and the color in b, the reverse of the parameter order.
     */
    constructor(first: CarouselPageSize, second: CarouselState, strokeWidth: Float, color: Color) :
        this(0, first, second, color, strokeWidth)

    // Draws a horizontal line at each value of [first] and a vertical line at each value of [second].
    constructor(first: ArrayList<*>, second: ArrayList<*>, color: Color, strokeWidth: Float) :
        this(1, first, second, color, strokeWidth)

    override fun invoke(obj: Any?): Any? {
        when (a) {
            0 -> {
                val carouselPageSize = d as CarouselPageSize
                val carouselState = e as CarouselState
                val contentDrawScope = obj as ContentDrawScope
                return CarouselKt.p(carouselPageSize, carouselState, c, b, contentDrawScope)
            }
            else -> {
                val arrayList = d as ArrayList<*>
                val arrayList2 = e as ArrayList<*>
                val drawScope = obj as DrawScope
                // Each entry must be a Number, so Int and Float values both work and any other
                // type throws ClassCastException. An empty list draws nothing. For example, 12
                // draws a line from (0, 12) to (width, 12).
                for (i in 0 until arrayList.size) {
                    val value = (arrayList[i] as Number).toFloat()
                    drawScope.drawLine(b, Offset(0.0f, value), Offset(drawScope.size.width, value), c)
                }
                // The vertical lines run the full height. Empty entries are handled as for the
                // horizontal pass.
                for (i in 0 until arrayList2.size) {
                    val value2 = (arrayList2[i] as Number).toFloat()
                    drawScope.drawLine(b, Offset(value2, 0.0f), Offset(value2, drawScope.size.height), c)
                }
                return Unit
            }
        }
    }
}
