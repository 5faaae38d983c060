/*
 * Draws a frosted-glass background behind a composable's content and extends the shape below the
 * node by whichever is larger, a supplied content size or the gap down to the input panel's total
 * height. When a backdrop layer is provided and the theme is not dark, it records that layer
 * shifted into this node's coordinates, blurs it on API 31 and above, clips it to the shape and
 * tints it. Otherwise it fills the shape with a solid colour. An optional stroke is drawn next,
 * and the node's own content is always drawn last, on top.
 */
package com.bravador.ai.homev2.input

import android.os.Build
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.layer.drawLayer
import androidx.compose.ui.graphics.layer.setOutline
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import kotlin.math.roundToInt

/**
 * Used as a draw-with-content lambda; offsetState is read during each draw, so window-position
 * updates take effect without rebuilding the drawer.
 */
internal class GlassContentDrawer(
    private val isBlurEnabled: Boolean,
    private val panelState: InputUiState?,
    private val contentSize: () -> Any?,
    private val shape: Shape,
    private val offsetHolder: LayerOffsetHolder?,
    private val isDark: Boolean,
    private val layer: GraphicsLayer,
    private val backgroundColor: Color,
    private val blurRadiusDp: Float,
    private val strokeWidth: Float,
    private val strokeColor: Color,
    private val offsetState: MutableState<Offset>,
) : (ContentDrawScope) -> Unit {

    override fun invoke(scope: ContentDrawScope) {
        // Distance from this node's bottom edge down to panelState.total, never negative; for
        // example total 900, window y 600 and height 120 give 180.
        val panelInset = if (isBlurEnabled) {
            panelState?.let {
                (it.total.intValue - offsetState.value.y - scope.size.height).roundToInt().coerceAtLeast(0)
            } ?: 0
        } else {
            0
        }
        // contentSize must return a Number or the cast throws; with content 40 and inset 180 a
        // 120-high node gets a 300-high outline.
        val size = Size(
            width = scope.size.width,
            height = scope.size.height + maxOf((contentSize() as Number).toInt(), panelInset).coerceAtLeast(0),
        )
        val outline = shape.createOutline(size, scope.layoutDirection, scope)
        val holder = offsetHolder
        // A zero-width backdrop layer has not been recorded yet, so the solid fill is used until
        // it has content.
        if (holder != null && holder.layer.size.width > 0 && !isDark) {
            // Maps the backdrop into local coordinates so the pixels behind this node line up with
            // it.
            val offset = offsetState.value - holder.offset
            layer.record(scope, scope.layoutDirection, IntSize(size.width.roundToInt(), size.height.roundToInt())) {
                translate(offset.x, offset.y) {
                    drawLayer(holder.layer)
                }
            }
            // Below Android 12 no blur is applied and the recorded backdrop shows unblurred.
            layer.renderEffect = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val blurRadius = with(scope) { 18.dp.toPx() }
                BlurEffect(blurRadius, blurRadius, TileMode.Clamp)
            } else {
                null
            }
            // Clipping to the outline keeps the blurred backdrop inside the rounded shape.
            layer.setOutline(outline)
            layer.clip = true
            scope.drawLayer(layer)
            // The tint's alpha comes from blurRadiusDp, not a fixed value.
            scope.drawOutline(
                outline,
                color = backgroundColor.copy(alpha = blurRadiusDp),
            )
        } else {
            scope.drawOutline(outline, color = backgroundColor)
        }
        if (strokeWidth > 0f) {
            scope.drawOutline(
                outline,
                color = strokeColor,
                style = Stroke(width = strokeWidth),
            )
        }
        // Content goes last so it sits above the glass, tint and stroke.
        scope.drawContent()
    }
}
