/*
 * Packs five unrelated layer and draw bodies into one function object, chosen by the integer tag
 * [a]. The tag picks one of these bodies: forwarding to a keyline builder, copying a pinch-card
 * pose onto a graphics layer, setting layer alpha for a zoom transition, shifting a layer
 * vertically from a float state, or painting a rotated sweep gradient. In each body [b] is the
 * scalar, [c] is cast to the type that body needs, and the invoke argument is cast to its receiver
 * scope. A tag paired with the wrong source or scope type fails with a ClassCastException at the
 * cast.
 */
package androidx.compose.material3.carousel

import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.dp
import com.bravador.ai.HomeWebBrowserZoomTransition
import com.bravador.ai.home.HomeWebBrowserPinchCardPose
import kotlin.math.hypot

/**
 * Layer and draw callback. [a] selects the body, [b] is its scalar input and [c] its source object.
 */
class r private constructor(
    val a: Int,
    val b: Float,
    val c: Any?
) : (Any?) -> Any? {

    /**
     * Both secondary constructors store the same three fields and differ only in argument order,
     * so callers may pass the scalar or the source first.
     */
    constructor(scalar: Float, source: Any?, caseIndex: Int) : this(caseIndex, scalar, source)

    constructor(source: Any?, scalar: Float, caseIndex: Int) : this(caseIndex, scalar, source)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        when (a) {
            0 -> return StrategyKt.b(c as KeylineList, b, obj as KeylineListScope)
            1 -> {
                val pose = c as HomeWebBrowserPinchCardPose
                val graphicsLayerScope = obj as GraphicsLayerScope
                graphicsLayerScope.scaleX = pose.scale
                graphicsLayerScope.scaleY = pose.scale
                graphicsLayerScope.translationX = pose.translationX
                graphicsLayerScope.translationY = pose.translationY
                // Pivot is fixed at the horizontal centre while [b] sets the vertical pivot as a
                // fraction of height, so scaling grows from that row.
                graphicsLayerScope.transformOrigin = TransformOrigin(0.5f, b)
                return Unit
            }
            2 -> {
                val homeWebBrowserZoomTransition = c as HomeWebBrowserZoomTransition
                val graphicsLayerScope = obj as GraphicsLayerScope
                // Alpha drops to zero whenever the transition starts from a larger frame;
                // otherwise [b] is used as the opacity.
                graphicsLayerScope.alpha = if (homeWebBrowserZoomTransition.isFromFrameLarger()) 0.0f else b
                return Unit
            }
            3 -> {
                val mutableFloatState = c as MutableFloatState
                val graphicsLayerScope2 = obj as GraphicsLayerScope
                // Shifts the layer up by half of [b]; with a state of 300 and [b] of 100 the layer
                // moves to 250.
                graphicsLayerScope2.translationY = mutableFloatState.floatValue - b / 2.0f
                return Unit
            }
            else -> {
                val list = c as List<Color>
                val drawScope = obj as DrawScope
                val px = with(drawScope) { 100.dp.toPx() }
                // Square large enough to cover the whole area at any rotation.
                val diagonal = hypot(drawScope.size.width, drawScope.size.height) + px
                val center = drawScope.center
                val drawContext = drawScope.drawContext
                val previousSize = drawContext.size
                // Canvas state is saved before rotating by [b] degrees around the centre, and the
                // size read before the transform is handed to the call in the finally block, which
                // runs even if drawing throws.
                drawContext.canvas.save()
                try {
                    drawContext.transform.rotate(b, center)
                    val brush = Brush.sweepGradient(list)
                    drawScope.drawRect(
                        brush,
                        Offset((drawScope.size.width - diagonal) / 2.0f, (drawScope.size.height - diagonal) / 2.0f),
                        Size(diagonal, diagonal)
                    )
                } finally {
                    androidx.camera.video.a_2.w(drawContext, previousSize)
                }
                return Unit
            }
        }
    }
}
