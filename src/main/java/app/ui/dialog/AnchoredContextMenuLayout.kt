package app.ui.dialog

import androidx.compose.ui.geometry.Rect

/** Where AnchoredContextMenuOverlay puts the raised anchor copy and the menu, in pixels of the container. */
internal class AnchoredContextMenuLayout(
    val width: Float,
    val previewX: Float,
    val previewY: Float,
    val menuX: Float,
    val menuY: Float,
    val ready: Boolean,
)

/**
 * The menu opens below the anchor when it fits, else above it; when it fits neither way the anchor copy is lifted
 * so that it and the menu below it stay on screen. The menu keeps [menuPadding] from the container's edges and is
 * aligned to the anchor's left edge. Not ready (nothing shown yet) until the container has a size.
 */
internal fun resolveAnchoredContextMenuLayout(
    anchor: Rect,
    surfaceWidth: Float,
    surfaceHeight: Float,
    containerWidth: Float,
    containerHeight: Float,
    menuGap: Float,
    menuPadding: Float,
): AnchoredContextMenuLayout {
    val width = surfaceWidth.coerceAtMost((containerWidth - 2 * menuPadding).coerceAtLeast(0f))
    val menuX = anchor.left.coerceIn(menuPadding, (containerWidth - menuPadding - width).coerceAtLeast(menuPadding))
    val lowestMenuY = (containerHeight - menuPadding - surfaceHeight).coerceAtLeast(menuPadding)
    val below = anchor.bottom + menuGap
    val above = anchor.top - menuGap - surfaceHeight
    val (previewY, menuY) = when {
        below <= lowestMenuY -> anchor.top to below
        above >= menuPadding -> anchor.top to above
        else -> (lowestMenuY - menuGap - anchor.height).coerceAtLeast(menuPadding) to lowestMenuY
    }
    return AnchoredContextMenuLayout(
        width = width,
        previewX = anchor.left,
        previewY = previewY,
        menuX = menuX,
        menuY = menuY,
        ready = containerWidth > 0f && containerHeight > 0f,
    )
}
