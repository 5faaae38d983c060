/*
 * Draws the app's floating menus in Compose: a context menu pinned to an on-screen element, a
 * themed dropdown, and the rows, icons and dividers placed inside them. AnchoredContextMenuDialog
 * opens a full-screen dialog whose overlay estimates the menu's size from its item count. It
 * passes that estimate, the anchor and the container size to resolveAnchoredContextMenuLayout,
 * then places a dimmed backdrop, a copy of the anchored element and the menu surface at the
 * returned positions. The height estimate assumes 48dp FloatingMenuItem rows, 0.5dp
 * FloatingMenuDivider lines and the 4dp top and bottom padding of FloatingMenuSurface, so changing
 * any of those sizes should be matched there.
 */
package app.ui.dialog

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.PathParser
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.window.PopupProperties

import com.bravador.ai.backgroundLuminance
import com.bravador.ai.themedColor
import com.bravador.ai.ui.BravadorFloatingMenuIconKind

/**
 * Shows nothing when the anchor has zero or negative width or height. Back press dismisses the
 * dialog, while taps outside reach the overlay's own backdrop instead of the dialog, and the
 * dialog is not held to the platform width.
 */
@Composable
internal fun AnchoredContextMenuDialog(
    anchorBounds: Rect,
    itemCount: Int,
    onDismiss: () -> Unit,
    cornerRadius: Float = 12f,
    previewContent: @Composable (Modifier) -> Unit,
    menuContent: @Composable ColumnScope.() -> Unit,
) {
    if (anchorBounds.width <= 0f || anchorBounds.height <= 0f) return
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            dismissOnBackPress = true,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false,
            decorFitsSystemWindows = false,
        ),
    ) {
        AnchoredContextMenuOverlay(
            anchorBounds = anchorBounds,
            itemCount = itemCount,
            onDismiss = onDismiss,
            cornerRadius = cornerRadius,
            previewContent = previewContent,
            menuContent = menuContent,
        )
    }
}

/**
 * Must run inside a full-size parent, because every offset it applies is measured from the
 * top-left of the BoxWithConstraints filling that parent.
 */
@Composable
internal fun AnchoredContextMenuOverlay(
    anchorBounds: Rect,
    itemCount: Int,
    onDismiss: () -> Unit,
    cornerRadius: Float,
    previewContent: @Composable (Modifier) -> Unit,
    menuContent: @Composable ColumnScope.() -> Unit,
) {
    val density = LocalDensity.current
    // A theme background luminance below 0.5 counts as dark, which gets the heavier 0.42 backdrop
    // instead of 0.26.
    val isDark = backgroundLuminance(MaterialTheme) < 0.5f
    val backdropAlpha = if (isDark) 0.42f else 0.26f
    val previewShape = RoundedCornerShape(cornerRadius.dp)
    val previewWidth = with(density) { (anchorBounds.right - anchorBounds.left).toDp() }
    val previewHeight = with(density) { (anchorBounds.bottom - anchorBounds.top).toDp() }
    val estimatedMenuWidthPx = with(density) { 256.dp.toPx() }
    // 48dp per item, 0.5dp dividers between items, 8dp of vertical padding.
    val estimatedMenuHeightPx = with(density) {
        // An item count of zero or less is treated as one row, so the estimate never drops below
        // 56dp; three items give 2 × 0.5 + 3 × 48 + 8 = 153dp.
        val resolvedItemCount = itemCount.coerceAtLeast(1)
        ((resolvedItemCount - 1) * 0.5f + resolvedItemCount * 48 + 8).dp.toPx()
    }
    val menuGapPx = with(density) { 12.dp.toPx() }
    val screenPaddingPx = with(density) { 16.dp.toPx() }
    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        val containerWidthPx = with(density) { maxWidth.toPx() }
        val containerHeightPx = with(density) { maxHeight.toPx() }
        // The layout is worked out again only when the anchor, the size estimates or the container
        // size change; the gap and screen padding are passed but are not among the keys.
        val layout = remember(
            anchorBounds,
            estimatedMenuWidthPx,
            estimatedMenuHeightPx,
            containerWidthPx,
            containerHeightPx,
        ) {
            resolveAnchoredContextMenuLayout(
                anchor = anchorBounds,
                surfaceWidth = estimatedMenuWidthPx,
                surfaceHeight = estimatedMenuHeightPx,
                containerWidth = containerWidthPx,
                containerHeight = containerHeightPx,
                menuGap = menuGapPx,
                menuPadding = screenPaddingPx,
            )
        }
        val menuWidth = with(density) { layout.width.toDp() }
        val previewX = with(density) { layout.previewX.toDp() }
        val previewY = with(density) { layout.previewY.toDp() }
        val menuX = with(density) { layout.menuX.toDp() }
        val menuY = with(density) { layout.menuY.toDp() }
        // The backdrop stays fully transparent until the layout reports it is ready.
        val animatedBackdropAlpha = if (layout.ready) backdropAlpha else 0f
        // Drawn first so the preview and menu sit above it; a tap anywhere else dismisses, with no
        // ripple or other indication.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(Color.Black.copy(alpha = animatedBackdropAlpha))
                .clickable(interactionSource = null, indication = null, onClick = onDismiss),
        )
        // The preview keeps the anchor's own pixel size, converted to dp, but is moved to the
        // resolved preview position and clipped to the rounded corner radius.
        previewContent(
            Modifier
                .offset(x = previewX, y = previewY)
                .width(previewWidth)
                .height(previewHeight)
                .clip(previewShape),
        )
        FloatingMenuSurface(
            modifier = Modifier
                .offset(x = menuX, y = menuY)
                .width(menuWidth),
            elevation = 10.dp,
            content = menuContent,
        )
    }
}

/**
 * Wraps the Material 3 DropdownMenu with a fixed dp width applied before the caller's modifier,
 * 14dp corners and a themed container color. Tonal elevation is zeroed so that color is not
 * tinted, and only the shadow uses elevation.
 */
@Composable
internal fun FloatingDropdownMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset = DpOffset.Zero,
    menuWidth: Int = 256,
    elevation: Dp = 10.dp,
    properties: PopupProperties = PopupProperties(focusable = true),
    content: @Composable ColumnScope.() -> Unit,
) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismissRequest,
        modifier = Modifier.width(menuWidth.dp).then(modifier),
        offset = offset,
        properties = properties,
        shape = RoundedCornerShape(14.dp),
        containerColor = themedColor("#FFFFFF", "#303030"),
        tonalElevation = 0.dp,
        shadowElevation = elevation,
        content = content,
    )
}

/**
 * Thin 0.5dp line at 42% opacity, matching the per-divider allowance in the overlay's height
 * estimate.
 */
@Composable
internal fun FloatingMenuDivider() {
    HorizontalDivider(
        thickness = 0.5.dp,
        color = themedColor("#D9DDE7", "#474747").copy(alpha = 0.42f),
    )
}

/**
 * One 48dp clickable row with an icon followed by single-line text that ends in an ellipsis when
 * too long. When enabled is false, clicks are ignored and the icon and text are drawn at 38%
 * opacity. The danger flag switches to the other themed color pair.
 */
@Composable
@JvmName("FloatingMenuItem")
internal fun FloatingMenuItem(
    text: String,
    icon: BravadorFloatingMenuIconKind,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    danger: Boolean = false,
    enabled: Boolean = true,
    @DrawableRes trailingIcon: Int? = null,
    trailingIconTint: Color? = null,
    trailingIconSize: Int = 14,
    contentFontSize: Int = 15,
    trailingIconModifier: Modifier = Modifier,
) {
    val contentColor = if (danger) themedColor("#FF3B30", "#FF453A") else themedColor("#111217", "#FFFFFF")
    val alpha = if (enabled) 1f else 0.38f
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(48.dp)
            .clickable(
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A drawable resource, when given, takes the vector icon's place in front of the text. An
        // explicit tint is used as given, so it is not dimmed when the row is disabled, and
        // trailingIconModifier applies only on this branch.
        if (trailingIcon != null) {
            Icon(
                painter = painterResource(id = trailingIcon),
                contentDescription = null,
                modifier = Modifier
                    .size(trailingIconSize.dp)
                    .then(trailingIconModifier),
                tint = trailingIconTint ?: contentColor.copy(alpha = alpha),
            )
        } else {
            FloatingMenuIcon(
                icon = icon,
                color = contentColor.copy(alpha = alpha),
                modifier = Modifier.size(trailingIconSize.dp),
            )
        }
        Text(
            text = text,
            color = contentColor.copy(alpha = alpha),
            fontSize = contentFontSize.sp,
            fontWeight = FontWeight(500),
            lineHeight = 22.sp,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
    }
}

/**
 * Fills each path from the icon's path strings with one color, at the coordinates in the path data
 * and without scaling to the modifier's size.
 */
@Composable
internal fun FloatingMenuIcon(icon: BravadorFloatingMenuIconKind, color: Color, modifier: Modifier) {
    // Parsing happens once per icon value rather than on every recomposition.
    val paths = remember(icon) {
        icon.pathData.map { pathData -> PathParser().parsePathString(pathData).toPath() }
    }
    Canvas(
        modifier = modifier,
    ) {
        paths.forEach { path ->
            drawPath(
                path = path,
                color = color,
            )
        }
    }
}

/**
 * Column container for menu rows. The shadow is placed before the clip, with clip off, so it draws
 * outside the rounded shape, while the background and content are clipped to that shape. Its 4dp
 * vertical padding is the 8dp counted in the overlay's height estimate.
 */
@Composable
internal fun FloatingMenuSurface(
    modifier: Modifier = Modifier,
    width: Int = 256,
    elevation: Dp = 10.dp,
    cornerRadius: Int = 14,
    content: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(cornerRadius.dp)
    // The default width comes first, and any size in the caller's modifier is applied after it.
    Column(
        modifier = Modifier
            .width(width.dp)
            .then(modifier)
            .shadow(
                elevation = elevation,
                shape = shape,
                clip = false,
                ambientColor = Color.Black.copy(alpha = 0.1f),
                spotColor = Color.Black.copy(alpha = 0.14f),
            )
            .clip(shape)
            .background(themedColor("#FFFFFF", "#303030"))
            .padding(vertical = 4.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}
