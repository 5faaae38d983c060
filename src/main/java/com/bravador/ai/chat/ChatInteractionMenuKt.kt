/*
 * Builds the chat interaction menus in Compose: a rounded, scrollable surface of icon-and-label
 * rows, a popup dropdown placed beside an anchor, a full-window overlay that dismisses on outside
 * taps, and a layout that places menu content around a packed anchor point.
 * ChatInteractionMenuItem maps an icon kind to a drawable and delegates to
 * ChatInteractionMenuItemWithResource, which plays haptic feedback before running the handler.
 * ChatInteractionDropdown renders through ChatInteractionMenuSurface with the drop shadow, and
 * ChatMessageActionFloatingMenu renders through it with the platform shadow. The three composition
 * locals read as null until an enclosing provider supplies a value.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.hapticfeedback.HapticFeedbackType
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalHapticFeedback
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupPositionProvider
import androidx.compose.ui.window.PopupProperties
import com.bravador.ai.R
import com.bravador.ai.themedColor
import com.bravador.ai.ui.BravadorFloatingMenuIconKind
import kotlin.math.roundToInt

/**
 * Typed as Any?, so a reader must cast the provided value itself, and gets null when no
 * CompositionLocalProvider sets it.
 */
val LocalChatInteractionMenuHost: ProvidableCompositionLocal<Any?> = compositionLocalOf { null }

val LocalChatInteractionMenuAnchor: ProvidableCompositionLocal<Any?> = compositionLocalOf { null }

val LocalChatInteractionMenuController: ProvidableCompositionLocal<Any?> = compositionLocalOf { null }

@Composable
fun ChatInteractionAttribution(
    text: String,
    showDivider: Boolean = true,
) {
    // ChatMessageActionMenuInfoItem passes false here, so its text appears without a separator
    // line.
    if (showDivider) {
        HorizontalDivider(color = themedColor("#D9DDE7", "#474747").copy(alpha = 0.4f))
    }
    // Auto-size tries sizes from 14sp down to 12sp in 0.5sp steps to fit the single line, and
    // ellipsizes only if 12sp still overflows.
    BasicText(
        text = text,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp, vertical = 12.dp),
        style = LocalTextStyle.current.copy(
            color = themedColor("#5F6673", "#CFCFCF"),
            fontWeight = FontWeight.Normal,
        ),
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        autoSize = TextAutoSize.StepBased(
            minFontSize = 12.sp,
            maxFontSize = 14.sp,
            stepSize = 0.5.sp,
        ),
    )
}

@Composable
fun ChatInteractionDropdown(
    expanded: Boolean,
    onDismiss: () -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Returning early drops the Popup from composition, which is how a collapsed menu disappears.
    if (!expanded) return
    val density = LocalDensity.current
    // These pixel values are computed once per composition and captured by the position provider
    // below.
    val verticalGapPx = with(density) { 12.dp.roundToPx() }
    val horizontalSafePaddingPx = with(density) { 6.dp.roundToPx() }
    val bottomSafePaddingPx = with(density) { 24.dp.roundToPx() }
    Popup(
        popupPositionProvider = object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset {
                // Clamping maxLeft to at least the padding keeps the coerceIn range valid, since
                // coerceIn throws when min exceeds max; e.g. window 1080px, popup 576px, padding
                // 18px gives maxLeft 486.
                val maxLeft = (windowSize.width - popupContentSize.width - horizontalSafePaddingPx)
                    .coerceAtLeast(horizontalSafePaddingPx)
                // The popup aligns with the anchor's left edge whatever the layout direction; with
                // maxLeft 486, an anchor at 900 yields 486 and one at 0 yields 18.
                val left = anchorBounds.left.coerceIn(horizontalSafePaddingPx, maxLeft)
                var top = anchorBounds.bottom + verticalGapPx
                // Flip above the anchor when the menu would run past the bottom safe area.
                if (top + popupContentSize.height > windowSize.height - bottomSafePaddingPx) {
                    // Example at density 3 (gap 36, bottom padding 72): anchor bottom 2000, window
                    // 2200, popup 600 gives 2036 + 600 > 2128, so it flips to anchor top 1900 - 36
                    // - 600 = 1264; the result never sits above the 24dp value.
                    top = (anchorBounds.top - verticalGapPx - popupContentSize.height)
                        .coerceAtLeast(bottomSafePaddingPx)
                }
                return IntOffset(x = left, y = top)
            }
        },
        onDismissRequest = onDismiss,
        properties = PopupProperties(
            focusable = true,
            excludeFromSystemGesture = false,
        ),
    ) {
        // The platform shadow is off here, so the surface uses the drop-shadow modifier instead.
        ChatInteractionMenuSurface(drawPlatformShadow = false) {
            content()
        }
    }
}

@Composable
fun ChatInteractionMenuItem(
    label: String,
    icon: BravadorFloatingMenuIconKind,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    // Kinds not listed fall through to the generic "more" drawable.
    val drawable = when (icon) {
        BravadorFloatingMenuIconKind.Copy -> R.drawable.interaction_chat_menu_copy
        BravadorFloatingMenuIconKind.Edit -> R.drawable.interaction_chat_menu_edit
        BravadorFloatingMenuIconKind.Select -> R.drawable.interaction_chat_menu_select
        BravadorFloatingMenuIconKind.Volume -> R.drawable.interaction_chat_menu_voice
        BravadorFloatingMenuIconKind.Share -> R.drawable.interaction_chat_menu_share
        BravadorFloatingMenuIconKind.Regenerate -> R.drawable.interaction_chat_menu_regenerate
        BravadorFloatingMenuIconKind.Model -> R.drawable.interaction_chat_regenerate_model_menu
        BravadorFloatingMenuIconKind.Translate -> R.drawable.interaction_chat_menu_translate
        BravadorFloatingMenuIconKind.Web -> R.drawable.interaction_chat_menu_web
        BravadorFloatingMenuIconKind.Fork -> R.drawable.interaction_chat_menu_fork
        BravadorFloatingMenuIconKind.Delete -> R.drawable.interaction_chat_menu_delete
        else -> R.drawable.interaction_tab_action_more
    }
    ChatInteractionMenuItemWithResource(
        label = label,
        iconRes = drawable,
        onClick = onClick,
        enabled = enabled,
    )
}

@Composable
fun ChatInteractionMenuItemWithResource(
    label: String,
    iconRes: Int,
    enabled: Boolean = true,
    onClick: () -> Unit,
) {
    val haptics = LocalHapticFeedback.current
    // Disabled rows keep their layout but dim icon and label to 45% alpha.
    val contentColor = themedColor("#202124", "#FFFFFF").copy(alpha = if (enabled) 1f else 0.45f)
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 44.dp)
            .clickable(enabled = enabled) {
                // Haptics fire before the handler, and only for enabled rows, since clickable
                // ignores taps when disabled.
                haptics.performHapticFeedback(HapticFeedbackType.LongPress)
                onClick()
            }
            .padding(horizontal = 20.dp, vertical = 6.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start,
    ) {
        Icon(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.size(18.dp),
            tint = contentColor,
        )
        // Fixed 14dp gap between the 18dp icon and the label.
        Spacer(modifier = Modifier.width(14.dp))
        Text(
            text = label,
            color = contentColor,
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal,
        )
    }
}

@Composable
fun ChatInteractionMenuSurface(
    modifier: Modifier = Modifier,
    drawPlatformShadow: Boolean,
    content: @Composable ColumnScope.() -> Unit,
) {
    // One shape drives shadow and clip so their outlines match.
    val shape = RoundedCornerShape(24.dp)
    // The caller's modifier comes first, so a width it already sets, such as 204dp from
    // ChatMessageActionFloatingMenu, fixes the width before this 192dp applies.
    val base = modifier
        .width(192.dp)
        .heightIn(max = 560.dp)
    // Shadows are applied before clip so they draw outside the clipped rounded bounds.
    val shaped = if (drawPlatformShadow) {
        val ambient = Color.Black.copy(alpha = 0.18f)
        base.shadow(elevation = 2.dp, shape = shape, clip = false, ambientColor = ambient, spotColor = ambient)
    } else {
        base.chatInteractionMenuDropShadow(shape)
    }
    // Padding sits inside verticalScroll so it scrolls with the rows, and content taller than
    // 560dp scrolls rather than growing the menu.
    Column(
        modifier = shaped
            .clip(shape)
            .background(themedColor("#FFFFFF", "#252525"))
            .verticalScroll(rememberScrollState())
            .padding(vertical = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}

@Composable
fun ChatMeasuredActionMenu(
    anchor: Long,
    verticalGap: Float,
    topInset: Float,
    horizontalInset: Float,
    content: @Composable () -> Unit,
) {
    // Keyed on every input, so a moved anchor or changed inset produces a new policy and a fresh
    // placement.
    val measurePolicy = remember(anchor, verticalGap, topInset, horizontalInset) {
        object : MeasurePolicy {
            override fun MeasureScope.measure(
                measurables: List<Measurable>,
                constraints: Constraints,
            ): MeasureResult {
                // Zeroing the minimums lets each child take its natural size while the layout
                // itself fills the maximum area.
                val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)
                val placeables = measurables.map { it.measure(looseConstraints) }
                return layout(constraints.maxWidth, constraints.maxHeight) {
                    // The anchor packs x in the high 32 bits and y in the low 32 bits.
                    val anchorX = (anchor shr 32).toInt()
                    // Example: anchor (300L shl 32) or 800L decodes to x 300 and y 800.
                    val anchorY = anchor.toInt()
                    // Every child is placed by the same rule relative to its own size, so several
                    // children overlap at the anchor.
                    placeables.forEach { placeable ->
                        val maxX = (constraints.maxWidth - placeable.width - horizontalInset)
                            .coerceAtLeast(horizontalInset)
                        // Centres the child on anchorX, then clamps; width 1080, child 612, inset
                        // 24 gives maxX 444, and anchorX 300 yields -6, raised to 24.
                        val x = (anchorX - placeable.width / 2f).coerceIn(horizontalInset, maxX)
                        // Placing above the anchor is preferred; above is where the child's bottom
                        // sits verticalGap above anchorY.
                        val above = anchorY - placeable.height - verticalGap
                        // Example with gap 30 and topInset 100: child 400 tall at anchorY 800 goes
                        // to 370; at anchorY 300 above is -130, so it drops below to 330, with no
                        // clamp at the bottom.
                        val y = if (above >= topInset) above else anchorY + verticalGap
                        placeable.place(x.roundToInt(), y.roundToInt())
                    }
                }
            }
        }
    }
    Layout(
        content = content,
        modifier = Modifier.fillMaxSize(),
        measurePolicy = measurePolicy,
    )
}

@Composable
fun ChatMessageActionFloatingMenu(
    modifier: Modifier = Modifier,
    enabled: Boolean,
    showEdit: Boolean,
    showSelect: Boolean,
    onEdit: () -> Unit,
    onCopy: () -> Unit,
    onSelectText: () -> Unit,
    onReadAloud: () -> Unit,
    readAloudPhase: ChatReadAloudPhase?,
    onShare: () -> Unit,
    onTranslate: () -> Unit,
    onSearch: () -> Unit,
    text: String?,
    onWebSearch: (() -> Unit)?,
    showCopy: Boolean,
) {
    // Widens the shared surface to 204dp, which takes precedence over its 192dp default.
    ChatInteractionMenuSurface(
        modifier = modifier.width(204.dp),
        drawPlatformShadow = true,
    ) {
        ChatMessageActionMenuContent(
            showEdit = showEdit,
            onEdit = onEdit,
            showCopy = showCopy,
            enabled = enabled,
            onCopy = onCopy,
            showSelect = showSelect,
            onSelectText = onSelectText,
            readAloudPhase = readAloudPhase,
            onReadAloud = onReadAloud,
            onShare = onShare,
            onTranslate = onTranslate,
            onSearch = onSearch,
            onWebSearch = onWebSearch,
            text = text,
        )
    }
}

@Composable
fun ChatMessageActionMenuInfoItem(text: String) {
    // Reuses the attribution text style as a plain menu row with no divider.
    ChatInteractionAttribution(text = text, showDivider = false)
}

@Composable
fun ChatWindowActionOverlay(
    onDismiss: () -> Unit,
    content: @Composable BoxScope.() -> Unit,
) {
    // The root view's pixel size sets the overlay's extent, converted to dp inside the popup.
    val rootView = LocalView.current.rootView
    val density = LocalDensity.current
    Popup(
        popupPositionProvider = object : PopupPositionProvider {
            override fun calculatePosition(
                anchorBounds: IntRect,
                windowSize: IntSize,
                layoutDirection: LayoutDirection,
                popupContentSize: IntSize,
            ): IntOffset = IntOffset.Zero
        },
        onDismissRequest = onDismiss,
        properties = PopupProperties(
            focusable = true,
            excludeFromSystemGesture = false,
        ),
    ) {
        // Cover the whole root view so a tap outside the content dismisses the overlay.
        val widthDp = with(density) { rootView.width.toDp() }
        // Measured at composition time, so a root resize takes effect only when this content
        // recomposes.
        val heightDp = with(density) { rootView.height.toDp() }
        Box(
            modifier = Modifier
                .size(widthDp, heightDp)
                .clickable(interactionSource = null, indication = null, onClick = onDismiss),
        ) {
            content()
        }
    }
}

/**
 * A soft shadow with a 6dp radius, shifted 1dp down, in black at 8% alpha; the surface applies it
 * before clipping so it stays visible around the rounded edge.
 */
fun Modifier.chatInteractionMenuDropShadow(shape: Shape): Modifier =
    dropShadow(
        shape = shape,
        shadow = Shadow(
            radius = 6.dp,
            offset = DpOffset(0.dp, 1.dp),
            color = Color.Black,
            alpha = 0.08f,
        ),
    )
