/*
 * Builds the outline of a live-portal pose: when invoked with a Path, Size and LayoutDirection, it
 * adds to the Path one rounded rectangle covering the pose's crop area. Arguments of other types
 * make the casts throw.
 */
package com.bravador.ai

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.unit.LayoutDirection
import com.bravador.ai.home.webbrowser.LivePortalPose
import navigation.ComposableContent

class RoundedRectGenericShape(
    val webBrowserShape: LivePortalPose,
    val cornerRadiusPx: Float,
) : ComposableContent {

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any {
        val path = o as Path
        val size = o1 as Size
        val direction = o2 as LayoutDirection
        val pose = webBrowserShape
        // Right and bottom are crop origin plus extent, e.g. cropLeft 10 and cropWidth 100 give
        // right 110.
        val rect = Rect(
            left = pose.cropLeft,
            top = pose.cropTop,
            right = pose.cropLeft + pose.cropWidth,
            bottom = pose.cropTop + pose.cropHeight,
        )
        // All four corners get the same radius on both axes.
        path.addRoundRect(
            RoundRect(
                rect = rect,
                cornerRadius = CornerRadius(cornerRadiusPx),
            ),
        )
        return Unit
    }
}
