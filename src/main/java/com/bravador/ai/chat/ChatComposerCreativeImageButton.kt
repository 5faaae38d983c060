/*
 * Renders the pill-shaped quick-action buttons above the chat composer and the row that lays them
 * out. Each named button passes a fixed icon, label and horizontal padding to
 * ComposerIconQuickActionButton. That function places the visible 36dp pill inside a taller tap
 * area and draws its surface through composerQuickActionChrome. ComposerTopQuickActions decides
 * from its flags which buttons appear, keeps them in a fixed left-to-right order and adds a gap
 * only between visible buttons.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.ResourceIds
import com.bravador.ai.colorForMode
import com.bravador.ai.themeLuminance
import com.bravador.ai.themedColor

/**
 * Preset quick action that uses 12dp of side padding and calls onClick directly.
 */
@Composable
fun ComposerCreativeImageButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
) {
    ComposerIconQuickActionButton(
        iconRes = ResourceIds.plus_sheet_create_image,
        label = "创意生图",
        horizontalPadding = 12,
        enabled = enabled,
        onClick = onClick,
        modifier = modifier,
    )
}

/**
 * Unlike the other presets, the label comes from the caller. ComposerTopQuickActions only passes a
 * trimmed, non-empty string.
 */
@Composable
fun ComposerIFinanceButton(
    modifier: Modifier = Modifier,
    label: String,
    onClick: () -> Unit,
    enabled: Boolean,
) {
    ComposerIconQuickActionButton(
        iconRes = ResourceIds.chat_skill_chart_no_axes_combined,
        label = label,
        horizontalPadding = 10,
        enabled = enabled,
        onClick = onClick,
        modifier = modifier,
    )
}

/**
 * Preset quick action with the widest side padding, 14dp.
 */
@Composable
fun ComposerSkillsButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
) {
    ComposerIconQuickActionButton(
        iconRes = ResourceIds.interaction_chat_composer_skills_crisp,
        label = "妙招",
        horizontalPadding = 14,
        enabled = enabled,
        onClick = onClick,
        modifier = modifier,
    )
}

/**
 * The outer Box is at least 48dp tall and receives the clicks. The inner Row draws the visible
 * 36dp pill, so the touch target is larger than the drawn chrome. The icon and the text share one
 * color, which drops to 36% alpha when the button is disabled.
 */
@Composable
fun ComposerIconQuickActionButton(
    iconRes: Int,
    isCompact: Boolean = true,
    label: String,
    horizontalPadding: Int,
    enabled: Boolean,
    onClick: () -> Unit,
    modifier: Modifier,
) {
    // Remembered so the same interaction source survives recomposition. It is passed to clickable
    // with a null indication, so a press shows no ripple.
    val interactionSource = remember { MutableInteractionSource() }
    val shape = RoundedCornerShape(18.dp)
    // A theme luminance below 0.5 counts as dark. For example, 0.2 gives the dark stroke and
    // highlight alphas in composerQuickActionChrome.
    val isDarkTheme = MaterialTheme.themeLuminance() < 0.5f
    val textColor = themedColor(
        ChatComposerHelper.panelSurfaceDark,
        ChatComposerHelper.panelBackgroundMuted,
    ).copy(
        alpha = if (enabled) 1f else 0.36f,
    )
    Box(
        modifier = modifier
            .defaultMinSize(minHeight = 48.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            )
            .semantics(mergeDescendants = false) { contentDescription = label },
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier
                .height(36.dp)
                .composerQuickActionChrome(shape, isDarkBackground = isDarkTheme)
                .padding(horizontal = horizontalPadding.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Image(
                painter = painterResource(iconRes),
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                colorFilter = ColorFilter.tint(textColor),
            )
            Spacer(Modifier.width(5.dp))
            Text(
                text = label,
                modifier = Modifier.applyGraphicsLayer(),
                color = textColor,
                fontSize = 14.sp,
                fontWeight = androidx.compose.ui.text.font.FontWeight(350),
                lineHeight = 19.sp,
                maxLines = 1,
            )
        }
    }
}

/**
 * Buttons appear in a fixed order: model selector, coupon, shopping, skills, the labelled finance
 * button, then creative image. Each button gets a 5dp leading Spacer only when some earlier button
 * is visible, so the row never starts with a gap. For example, with only skills and creative image
 * shown, exactly one spacer is added, between those two.
 */
@Composable
fun ComposerTopQuickActions(
    selectedModel: String,
    showMeituanCoupon: Boolean,
    showModelSelector: Boolean,
    showSkills: Boolean,
    ifinanceLabel: String?,
    showCreativeImage: Boolean,
    enabled: Boolean,
    hostPresentation: ChatComposerHostPresentation,
    onMeituanCouponAssistant: () -> Unit,
    onShowModelSelection: () -> Unit,
    onOpenSkills: () -> Unit,
    onUseIFinance: () -> Unit,
    onOpenCreativeImage: () -> Unit,
    modifier: Modifier = Modifier,
    showShoppingShortcut: Boolean = false,
    onShoppingClick: () -> Unit = {},
    mode: ChatExecutionMode? = ChatExecutionMode.Conversation,
) {
    // Blank or whitespace-only labels become null, which hides that button. A label such as " x "
    // is shown as "x".
    val iFinanceText = ifinanceLabel?.trim()?.ifEmpty { null }
    // The shopping shortcut needs both the flag and the Home host presentation. With any other
    // presentation it stays hidden even when showShoppingShortcut is true.
    val showShopping = showShoppingShortcut &&
        hostPresentation == ChatComposerHostPresentation.Home
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (showModelSelector) {
            val kmpPlusState = ChatComposerHelper.emptyPlusSheetState
            ModelSelectorButton(
                selectedModel = selectedModel,
                enabled = enabled,
                mode = mode,
                onClick = onShowModelSelection,
            )
        }
        if (showMeituanCoupon) {
            if (showModelSelector) Spacer(Modifier.width(5.dp))
            MeituanCouponButton(
                enabled = enabled,
                onClick = onMeituanCouponAssistant,
            )
        }
        if (showShopping) {
            if (showMeituanCoupon || showModelSelector) Spacer(Modifier.width(5.dp))
            composerShoppingShortcutButton(
                onClick = onShoppingClick,
                enabled = enabled,
            )
        }
        if (showSkills) {
            if (showShopping || showMeituanCoupon || showModelSelector) Spacer(Modifier.width(5.dp))
            ComposerSkillsButton(onClick = onOpenSkills, enabled = enabled)
        }
        if (iFinanceText != null) {
            if (showSkills || showShopping || showMeituanCoupon || showModelSelector) {
                Spacer(Modifier.width(5.dp))
            }
            ComposerIFinanceButton(
                label = iFinanceText,
                onClick = onUseIFinance,
                enabled = enabled,
            )
        }
        if (showCreativeImage) {
            if (iFinanceText != null ||
                showSkills ||
                showShopping ||
                showMeituanCoupon ||
                showModelSelector
            ) {
                Spacer(Modifier.width(5.dp))
            }
            ComposerCreativeImageButton(onClick = onOpenCreativeImage, enabled = enabled)
        }
    }
}

fun Modifier.applyGraphicsLayer(): Modifier = this.graphicsLayer {
}

/**
 * When ReduceMotionLocal is set, returns only a clipped flat background, with no shadow, border or
 * highlight. Otherwise it layers a faint shadow, an opaque fill, a hairline border and a top
 * highlight line.
 */
@Composable
fun Modifier.composerQuickActionChrome(shape: RoundedCornerShape, isDarkBackground: Boolean): Modifier {
    if (ReduceMotionLocal.current) {
        return this
            .clip(shape)
            .background(colorForMode(ChatComposerHelper.panelLight, ChatComposerHelper.panelDark, isDarkBackground))
    }
    val kmpPlusState = ChatComposerHelper.emptyPlusSheetState
    val quickFill = themedColor(
        ChatComposerHelper.panelLight,
        ChatComposerHelper.panelDark,
    ).copy(alpha = 1f)
    // The stroke is strong on dark backgrounds (60% alpha) and very faint on light ones (11%
    // alpha).
    val quickStroke = themedColor("#000000", ChatComposerHelper.panelBorderDark)
        .copy(alpha = if (isDarkBackground) 0.60f else 0.110f)
    val quickHighlight = androidx.compose.ui.graphics.Color.White.copy(
        alpha = if (isDarkBackground) 0.20f else 0.700f,
    )
    // The shadow is applied before clip and uses clip = false, so it can render outside the
    // rounded shape. The fill and later drawing are confined to the shape.
    return this
        .shadow(
            elevation = 1.5.dp,
            shape = shape,
            clip = false,
            ambientColor = androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.035f),
            spotColor = androidx.compose.ui.graphics.Color.Black.copy(alpha = 0.035f),
        )
        .clip(shape)
        .background(quickFill)
        .drawWithContent {
            // Content is drawn first so the border and highlight sit on top of the icon and text.
            drawContent()
            // Hairline border with a light highlight along the top edge.
            val strokeWidth = 1.dp.toPx()
            // The radius is half the height, making the border a full capsule. At the 36dp height
            // used here it is 18dp, which matches the shape's corner radius.
            val cornerRadius = CornerRadius(size.height / 2f)
            drawRoundRect(
                color = quickStroke,
                cornerRadius = cornerRadius,
                style = Stroke(width = strokeWidth),
            )
            // The highlight runs only across the straight part of the top edge, from
            // cornerRadius.x to width minus cornerRadius.x. It sits one stroke width down, so it
            // does not cross the rounded corners.
            drawLine(
                color = quickHighlight,
                start = Offset(cornerRadius.x, strokeWidth),
                end = Offset(size.width - cornerRadius.x, strokeWidth),
                strokeWidth = strokeWidth,
            )
        }
}
