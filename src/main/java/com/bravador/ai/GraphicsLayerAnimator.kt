/*
 * Computes a graphics-layer transform for a zoom between two frames, driven by an animation
 * progress value. The larger of the two frames is used as the layer's unscaled size. The
 * interpolated frame for the current fraction is then fitted into it by uniform scaling and
 * translation. Clipping uses a rounded shape in layer units, and alpha fades in over the first
 * quarter of the overlay progress. With no transition, the transform resets to identity and only
 * alpha may follow progress.
 */
package com.bravador.ai

import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.shape.GenericShape
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.TransformOrigin
import com.bravador.ai.home.webbrowser.LivePortalPose

class GraphicsLayerAnimator(
    private val transition: HomeWebBrowserZoomTransition?,
    private val progress: Animatable<Float, *>,
    private val hasSource: Boolean,
    private val targetState: MutableState<HomeWebBrowserZoomTransition?>
) : (Any?) -> Any {
    override fun invoke(value: Any?): Any {
        val scope = value as GraphicsLayerScope
        val activeTransition = transition
        if (activeTransition != null) {
            val fraction = progress.value
            val largerFrame = if (activeTransition.isFromFrameLarger()) activeTransition.fromFrame else activeTransition.toFrame
            val pose = activeTransition.interpolateFrame(fraction)
            val baseWidth = largerFrame.right - largerFrame.left
            val baseHeight = largerFrame.bottom - largerFrame.top
            val poseWidth = pose.right - pose.left
            val poseHeight = pose.bottom - pose.top
            // Uses the larger ratio so the scaled layer covers the pose. For example, a 1000x2000
            // base and a 500x500 pose give max(0.5, 0.25) = 0.5.
            val scale = maxOf(poseWidth / baseWidth, poseHeight / baseHeight)
            val drawWidth = poseWidth / scale
            val drawHeight = poseHeight / scale
            // With the numbers above, drawWidth = 1000 and drawHeight = 1000, so the inset is (0,
            // 500). This centres the visible region inside the base frame.
            val inset = Offset((baseWidth - drawWidth) / 2f, (baseHeight - drawHeight) / 2f)
            val translationX = pose.left - largerFrame.left - inset.x * scale
            // For a pose at (100, 200) over a base at (0, 0), translationY is 200 - 500*0.5 = -50.
            // The clipped region then starts on screen at -50 + 250 = 200, which matches the pose
            // top.
            val translationY = pose.top - largerFrame.top - inset.y * scale
            val portalPose = LivePortalPose(
                scale = scale,
                translationX = translationX,
                translationY = translationY,
                insetX = inset.x,
                insetY = inset.y,
                contentWidth = drawWidth,
                contentHeight = drawHeight
            )

            // The origin is set to the top-left corner so that the scale and translation values
            // above line up with frame coordinates.
            scope.`transformOrigin` = TransformOrigin(0f, 0f)
            scope.`scaleX` = scale
            scope.`scaleY` = scale
            scope.`translationX` = translationX
            scope.`translationY` = translationY
            scope.`clip` = true
            // Corner radius interpolated between the two frames, expressed in the scaled layer's units.
            val fromRadius = activeTransition.fromCornerRadiusPx
            // Dividing by scale keeps the on-screen radius right. Going from 0 to 24 px at
            // fraction 0.5 and scale 0.5 gives 12 / 0.5 = 24 layer units.
            val cornerRadius = ((activeTransition.toCornerRadiusPx - fromRadius) *
                fraction.coerceIn(0f, 1f) + fromRadius) / scale
            scope.`shape` = GenericShape(RoundedRectGenericShape(portalPose, cornerRadius))
            val overlayProgress = if (activeTransition.isFromFrameLarger()) 1f - fraction else fraction
            // Alpha reaches 1 once the overlay progress is 0.25. A shrinking transition uses 1 -
            // fraction, so it fades out near its end.
            scope.`alpha` = (overlayProgress / 0.25f).coerceIn(0f, 1f)
        } else {
            scope.`scaleX` = 1f
            scope.`scaleY` = 1f
            scope.`translationX` = 0f
            scope.`translationY` = 0f
            scope.`clip` = false
            scope.`alpha` = when {
                !hasSource -> 1f
                // With no active transition but a source and a pending shrinking target, alpha
                // follows 1 - progress. Every other case stays fully opaque.
                targetState.value?.isFromFrameLarger() == true -> 1f - progress.value
                else -> 1f
            }
        }
        return Unit
    }
}
