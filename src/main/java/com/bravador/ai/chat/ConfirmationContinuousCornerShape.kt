/*
 * Builds a Compose outline for a rectangle whose corners are each drawn as three cubic segments
 * instead of a circular arc. createOutline clamps the radius and derives every corner offset as a
 * fixed multiple of it. It then traces one closed path clockwise around the box and returns it as
 * a generic outline.
 */
package com.bravador.ai.chat

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection

/** Rectangle with continuous (smoothly blended) corners, each built from three cubic segments. */
internal data class ConfirmationContinuousCornerShape(val radius: Dp) : Shape {
    /**
     * The layout direction is not used, because the path is mirror-symmetric and right-to-left
     * layouts would get the same outline.
     */
    override fun createOutline(size: Size, layoutDirection: LayoutDirection, density: Density): Outline {
        // Clamp the radius so two opposite corners fit along the shorter side.
        val cornerRadius = with(density) { radius.toPx() }.coerceAtMost(size.minDimension / (2 * 1.528665f))
        val cornerStart = 1.528665f * cornerRadius
        val outerControl1 = cornerRadius * 1.088493f
        // This is always zero, so the first and last control points of each corner lie on the
        // straight edges themselves.
        val edgeOffset = cornerRadius * 0f
        val outerControl2 = cornerRadius * 0.868407f
        val joinAlong = cornerRadius * 0.669934f
        val joinAcross = cornerRadius * 0.065496f
        // The middle segment of each corner swaps arcAlong and arcAcross between x and y, which
        // makes it symmetric about the corner's diagonal.
        val arcAlong = 0.372824f * cornerRadius
        val arcAcross = cornerRadius * 0.16906f
        val width = size.width
        val height = size.height

        val path = Path().apply {
            // The path starts where the top-left corner ends and runs clockwise: top edge,
            // top-right corner, right edge, bottom-right corner, bottom edge, bottom-left corner,
            // left edge, top-left corner.
            moveTo(cornerStart, 0f)
            lineTo(width - cornerStart, 0f)
            // Each corner takes three calls: the first leaves the edge at cornerStart, the second
            // crosses the diagonal between the join points, and the third lands cornerStart along
            // the next edge.
            appendCubicTo(this,
                Offset(width - outerControl1, edgeOffset),
                Offset(width - outerControl2, edgeOffset),
                Offset(width - joinAlong, joinAcross)
            )
            appendCubicTo(this,
                Offset(width - arcAlong, arcAcross),
                Offset(width - arcAcross, arcAlong),
                Offset(width - joinAcross, joinAlong)
            )
            appendCubicTo(this,
                Offset(width - edgeOffset, outerControl2),
                Offset(width - edgeOffset, outerControl1),
                Offset(width - edgeOffset, cornerStart)
            )
            lineTo(width, height - cornerStart)
            appendCubicTo(this,
                Offset(width - edgeOffset, height - outerControl1),
                Offset(width - edgeOffset, height - outerControl2),
                Offset(width - joinAcross, height - joinAlong)
            )
            appendCubicTo(this,
                Offset(width - arcAcross, height - arcAlong),
                Offset(width - arcAlong, height - arcAcross),
                Offset(width - joinAlong, height - joinAcross)
            )
            appendCubicTo(this,
                Offset(width - outerControl2, height - edgeOffset),
                Offset(width - outerControl1, height - edgeOffset),
                Offset(width - cornerStart, height - edgeOffset)
            )
            lineTo(cornerStart, height)
            appendCubicTo(this,
                Offset(outerControl1, height - edgeOffset),
                Offset(outerControl2, height - edgeOffset),
                Offset(joinAlong, height - joinAcross)
            )
            appendCubicTo(this,
                Offset(arcAlong, height - arcAcross),
                Offset(arcAcross, height - arcAlong),
                Offset(joinAcross, height - joinAlong)
            )
            appendCubicTo(this,
                Offset(edgeOffset, height - outerControl2),
                Offset(edgeOffset, height - outerControl1),
                Offset(edgeOffset, height - cornerStart)
            )
            lineTo(0f, cornerStart)
            appendCubicTo(this,
                Offset(edgeOffset, outerControl1),
                Offset(edgeOffset, outerControl2),
                Offset(joinAcross, joinAlong)
            )
            appendCubicTo(this,
                Offset(arcAcross, arcAlong),
                Offset(arcAlong, arcAcross),
                Offset(joinAlong, joinAcross)
            )
            appendCubicTo(this,
                Offset(outerControl2, edgeOffset),
                Offset(outerControl1, edgeOffset),
                Offset(cornerStart, edgeOffset)
            )
            // The last corner ends at (cornerStart, 0), which is the start point, so closing adds
            // no visible segment.
            close()
        }

        return Outline.Generic(path)
    }
}
