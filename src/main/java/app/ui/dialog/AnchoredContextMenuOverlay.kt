/*
 * Draws a dimmed full-screen scrim, a raised copy of an anchor at the anchor's own position, and a
 * floating menu placed next to that anchor. invoke reads the pixel size limits of the enclosing
 * BoxWithConstraints and uses them to clamp the menu position. The anchor rectangle, menuWidth,
 * menuHeight, margin and gap are raw pixel floats, while width and height size the anchor copy in
 * Dp. The three layers are emitted in order: scrim, then anchor copy, then menu, so each later
 * layer sits above the earlier ones. Tapping the scrim calls onDismiss, and taps on the copy or
 * the menu are swallowed.
 */
package app.ui.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp

import com.bravador.ai.colorForMode

import kotlin.math.roundToInt

/**
 * menuWidth and menuHeight are used only for placement; the menu surface is never sized from them.
 */
class AnchoredContextMenuOverlay(
    private val anchor: Rect,
    private val menuWidth: Float,
    private val margin: Float,
    private val menuHeight: Float,
    private val gap: Float,
    private val scrimAlpha: Float,
    private val onDismiss: () -> Unit,
    private val width: Dp,
    private val height: Dp,
    private val shape: RoundedCornerShape,
    private val isDark: Boolean,
    private val anchorContent: @Composable BoxScope.() -> Unit,
    private val menuContent: @Composable ColumnScope.() -> Unit
) {
    /**
     * Must run inside the BoxWithConstraints whose constraints are passed in, because the clamping
     * below uses its maxWidth and maxHeight.
     */
    @Composable
    fun invoke(scope: BoxWithConstraintsScope) {
        // Keep the menu horizontally inside the container, aligned to the anchor's left edge
        val maxMenuX = (scope.constraints.maxWidth - margin - menuWidth).coerceAtLeast(margin)
        // If the container is narrower than the menu plus two margins, maxMenuX falls back to
        // margin, so coerceIn still has a valid range and the menu is pinned to the left margin.
        // Example: maxWidth 1080, margin 16, menuWidth 600 gives maxMenuX 464, so an anchor at
        // left 700 puts the menu at 464.
        val menuX = anchor.left.coerceIn(margin, maxMenuX)

        // Prefer placing the menu below the anchor, else above it, else clamp into view
        val below = anchor.bottom + gap
        val maxMenuY = (scope.constraints.maxHeight - margin - menuHeight).coerceAtLeast(margin)
        // Example: maxHeight 2000, margin 16, menuHeight 400 gives maxMenuY 1584; with anchor
        // bottom 1700 and gap 8, below is 1708, which is too low, so the above branch is tried.
        val menuY = if (below <= maxMenuY) {
            below
        } else {
            val above = anchor.top - gap - menuHeight
            // With anchor top 1600, above is 1600 - 8 - 400 = 1192, which fits. If neither side
            // fits, below is clamped into range, and the menu may then cover the anchor.
            if (above >= margin) above else below.coerceIn(margin, maxMenuY)
        }

        // Scrim that dismisses the menu on tap
        Box(
            Modifier.fillMaxSize()
                .background(Color.Black.copy(alpha = scrimAlpha))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = onDismiss
                )
        )

        // Raised copy of the anchor; the empty click handler keeps taps from reaching the scrim
        Box(
            Modifier.offset { IntOffset(anchor.left.roundToInt(), anchor.top.roundToInt()) }
                .width(width)
                .height(height)
                .shadow(
                    elevation = 12.dp,
                    shape = shape,
                    clip = false,
                    ambientColor = Color.Black.copy(alpha = 0.12f),
                    spotColor = Color.Black.copy(alpha = 0.16f)
                )
                .clip(shape)
                .background(colorForMode("#FFFFFF", "#303030", isDark))
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {}
        ) {
            // The anchor content is drawn inside the clipped shape, over a white or dark grey
            // background chosen by isDark.
            anchorContent()
        }

        // The empty click handler keeps taps on the menu from reaching the scrim and dismissing
        // it.
        FloatingMenuSurface(
            modifier = Modifier.offset { IntOffset(menuX.roundToInt(), menuY.roundToInt()) }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) {},
            content = menuContent
        )
    }
}
