/*
 * Draws a modal popup over a history row: a full-screen dimming scrim that dismisses on tap, a
 * copy of the row drawn at the anchor's top, and a floating menu placed below the anchor or above
 * it. Content must run inside a BoxWithConstraints, because it reads the incoming max height to
 * decide where the menu fits. All three layers are siblings in that box, so later ones draw over
 * the scrim. The row and the menu each take clicks with a no-op handler so taps on them never
 * reach the scrim.
 */
package com.bravador.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import com.bravador.ai.home.historyRowTitle
import menu.FloatingMenuSurface
import kotlin.math.roundToInt

class HistoryMenuOverlay(
    val anchorX: Float,
    val anchorBounds: Rect,
    val verticalMargin: Float,
    val anchorGap: Float,
    val edgeInset: Float,
    val scrimAlpha: Float,
    val onDismiss: () -> Unit,
    val menuOffsetX: Float,
    val menuWidth: Float,
    val menuHeight: Float,
    val menuShape: RoundedCornerShape,
    val menuBackground: Color,
    val contentWidth: Float,
    val label: String,
    val isEnabled: Boolean,
    val isSelected: Boolean,
    val isLoading: Boolean,
    val isDarkTheme: Boolean,
    val onItemClick: () -> Unit,
    val showDivider: Boolean,
    val onSecondaryClick: () -> Unit,
    val onTertiaryClick: () -> Unit,
) {
    @Composable
    fun BoxWithConstraintsScope.Content() {
        val anchorRect = anchorBounds
        // Height comes from the surrounding box's constraints in pixels, matching the pixel
        // offsets used below.
        val maxHeightPx = constraints.maxHeight.toFloat()
        val safeTop = edgeInset
        // Lowest top position that keeps the menu inside the available height.
        val safeBottom = (maxHeightPx - edgeInset - verticalMargin).coerceAtLeast(edgeInset)

        // Prefer placing the menu below the anchor; otherwise place it above, clamped to the safe area.
        val positionY = anchorRect.bottom + anchorGap
        // With safeBottom 784 and gap 8, an anchor bottom of 700 gives 708, which fits, so the
        // menu goes below. An anchor spanning 760 to 800 gives 808, so it goes above at 760 - 8 -
        // 200 = 552, kept within 16 to 784.
        val clampedY = if (positionY <= safeBottom) positionY else (anchorRect.top - anchorGap - verticalMargin).coerceIn(safeTop, safeBottom)

        // Remembered so the scrim keeps one interaction source across recompositions. Passing a
        // null indication shows no ripple on the scrim.
        val scrimInteractionSource = remember { MutableInteractionSource() }

        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = scrimAlpha))
                .clickable(
                    interactionSource = scrimInteractionSource,
                    indication = null,
                    onClick = onDismiss,
                ),
        )
        Row(
            modifier = Modifier
                .offset {
                    // Offsets are in pixels. Using the anchor's top lays this copy exactly over
                    // the original row, while menuWidth and menuHeight below are read as dp.
                    IntOffset(menuOffsetX.roundToInt(), anchorRect.top.roundToInt())
                }
                .width(menuWidth.dp)
                .height(menuHeight.dp)
                .shadow(
                    elevation = 12.dp,
                    shape = menuShape,
                    clip = false,
                    ambientColor = Color.Black.copy(alpha = 0.12f),
                    spotColor = Color.Black.copy(alpha = 0.16f),
                )
                .clip(menuShape)
                .background(menuBackground)
                .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null, onClick = {})
                .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // The copy never shows the generating state. Its kebab visibility follows isEnabled
            // and its active styling follows isSelected.
            historyRowTitle(
                label = label,
                isGenerating = false,
                isKebabMenuVisible = isEnabled,
                isActive = isSelected,
                modifier = Modifier.weight(1f),
            )
            // The spinner and its spacing appear only while loading, after the title, which takes
            // the remaining width.
            if (isLoading) {
                Spacer(Modifier.width(8.dp))
                CircularProgressIndicator(
                    modifier = Modifier.size(14.dp),
                    color = ThemeColors.colorForMode(lightHex = "#999999", darkHex = "#A6ADB8", isDark = isDarkTheme),
                    strokeWidth = 2.dp,
                )
            }
        }

        // The menu's left edge is anchorX and its top is the position chosen above. Its width is
        // contentWidth in dp.
        FloatingMenuSurface(
            modifier = Modifier
                .offset { IntOffset(anchorX.roundToInt(), clampedY.roundToInt()) }
                .width(contentWidth.dp)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    onClick = {},
                ),
        ) {
            // The overlay's selection, divider and click callbacks are passed to the menu content
            // under its own parameter names.
            ButtonLabelContent(
                copied = isSelected,
                onCopy = onItemClick,
                showMore = showDivider,
                onMore = onSecondaryClick,
                onMoreClose = onTertiaryClick,
            )
        }
    }
}
