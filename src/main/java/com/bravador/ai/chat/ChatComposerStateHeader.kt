/*
 * Renders the bar above the chat composer that shows the composer's current mode, either editing
 * an earlier message or using a chosen skill, with a round close button to leave that mode.
 * ChatComposerStateHeader picks a title, icon and labels from the state. The skill overload gets
 * its icon from iconRes. Both paths end in the general ComposerSelectedStateHeader, which lays out
 * the icon, title, close button, optional subtitle and a one-pixel divider. Whether a subtitle is
 * given decides the layout: without one the row is a fixed 44dp and the close target is 26dp wide;
 * with one the row grows from 48dp and the target widens to 48dp.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.R
import com.bravador.ai.themedColor

@Composable
internal fun ChatComposerStateHeader(
    state: ChatComposerTopState,
    onCancelEditing: () -> Unit,
    onCloseSkill: (ChatComposerTopState) -> Unit,
    modifier: Modifier = Modifier,
) {
    // In the Skill branch, onCloseSkill is wrapped in a lambda remembered per callback and state.
    // The same instance is passed on until either changes, and the handler receives the exact
    // state that was shown.
    when (state) {
        is ChatComposerTopState.Editing -> {
            val preview = state.preview
            // A blank preview gives the generic title; otherwise the {message} placeholder in the
            // template is replaced by the preview. Passing a subtitle puts this header in the
            // taller layout.
            ComposerSelectedStateHeader(
                title = if (preview.isBlank()) "正在编辑消息" else "正在编辑：{message}".replace("{message}", preview),
                iconRes = R.drawable.interaction_chat_composer_edit,
                subtitle = "发送后将替换此消息并清空后续对话",
                closeLabel = "取消编辑",
                subtitleColor = themedColor("#1D6BF1", "#78B7FF"),
                onClose = onCancelEditing,
                modifier = modifier,
            )
        }
        is ChatComposerTopState.Skill -> ComposerSelectedStateHeader(
            skill = state.skill,
            onClose = remember(onCloseSkill, state) { { onCloseSkill(state) } },
            modifier = modifier,
        )
    }
}

@Composable
internal fun ComposerSelectedStateHeader(
    skill: ChatPromptSkill,
    onClose: () -> Unit,
    modifier: Modifier,
) {
    // No subtitle is passed, so skill headers use the compact 44dp layout and the default close
    // label.
    ComposerSelectedStateHeader(
        title = skill.label,
        iconRes = iconRes(skill),
        onClose = onClose,
        modifier = modifier,
    )
}

@Composable
internal fun ComposerSelectedStateHeader(
    title: String,
    iconRes: Int,
    subtitle: String? = null,
    closeLabel: String? = "退出输入模式",
    subtitleColor: Color? = null,
    onClose: () -> Unit,
    modifier: Modifier,
    enabled: Boolean = true,
) {
    // Worked numbers: with a subtitle the trailing padding is 16 - (48 - 26) / 2 = 5dp, and the
    // 11dp margin of the centred circle inside its 48dp box brings it back to 16dp. Without a
    // subtitle the padding is simply 16dp.
    val closeDiameter = if (subtitle == null) 26.dp else 48.dp
    val rowHeight = if (subtitle == null) 40.dp else 48.dp
    // Keeps the 26dp close circle 16dp away from the end edge.
    val trailingPadding = (16.dp - (closeDiameter - 26.dp) / 2).coerceAtLeast(0.dp)
    // One physical pixel for the bottom divider.
    val hairline = with(LocalDensity.current) { 1f.toDp() }
    // isTraversalGroup makes accessibility services visit the header's children together before
    // moving on.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .semantics { isTraversalGroup = true },
        verticalArrangement = Arrangement.spacedBy(0.dp),
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .then(if (subtitle == null) Modifier.height(44.dp) else Modifier.heightIn(min = 48.dp))
                .padding(
                    start = 16.dp,
                    end = trailingPadding,
                ),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            // The icon is decorative; the title carries the meaning for screen readers.
            Icon(
                painter = painterResource(id = iconRes),
                contentDescription = null,
                modifier = Modifier.size(15.dp),
                tint = themedColor(ChatComposerHelper.iconLight, ChatComposerHelper.iconDark),
            )
            // weight(1f) gives the title all width left after the icon and close button, so a long
            // title is cut to one ellipsized line instead of pushing the button out. heading()
            // lets screen readers jump to it.
            Text(
                text = title,
                modifier = Modifier
                    .weight(1f)
                    .then(if (subtitle == null) Modifier.compactTitle() else Modifier)
                    .semantics { heading() },
                color = themedColor("#202124", "#FFFFFF"),
                fontSize = 14.sp,
                fontWeight = FontWeight(350),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false)),
            )
            // The outer box is the touch target, sized by closeDiameter and rowHeight. Indication
            // is null, so a press shows no ripple. When enabled is false the button ignores taps.
            Box(
                modifier = Modifier
                    .width(closeDiameter)
                    .height(rowHeight)
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        enabled = enabled,
                        role = Role.Button,
                        onClick = onClose,
                    )
                    .semantics {
                        // A null closeLabel removes the button from accessibility entirely; any
                        // other value becomes its spoken description.
                        if (closeLabel == null) {
                            hideFromAccessibility()
                        } else {
                            contentDescription = closeLabel
                        }
                    },
                contentAlignment = Alignment.Center,
            ) {
                // This 26dp circle is the visible button. It stays the same size in both layouts,
                // while the hit area around it grows.
                Box(
                    modifier = Modifier
                        .size(26.dp)
                        .clip(CircleShape)
                        .background(themedColor(ChatComposerHelper.panelBackgroundMuted, ChatComposerHelper.panelSurfaceDark)),
                    contentAlignment = Alignment.Center,
                ) {
                    // The 13dp cross sits centred in the 26dp circle, leaving 6.5dp on each side.
                    XIcon(
                        strokeWidth = 1.6f,
                        color = themedColor(ChatComposerHelper.secondaryIconLight, ChatComposerHelper.secondaryIconDark),
                        modifier = Modifier.size(13.dp),
                    )
                }
            }
        }
        if (subtitle != null) {
            // The subtitle is hidden from accessibility. Its 39dp start padding equals 16dp row
            // padding + 15dp icon + 8dp spacing, so it lines up with the title text.
            Text(
                text = subtitle,
                modifier = Modifier
                    .fillMaxWidth()
                    .semantics { hideFromAccessibility() }
                    .padding(
                        start = 39.dp,
                        end = 16.dp,
                        bottom = 8.dp,
                    ),
                color = subtitleColor ?: themedColor("#5F6673", "#CFCFCF"),
                fontSize = 13.sp,
                lineHeight = 18.sp,
            )
        }
        // copy(alpha = 1f) makes the divider opaque whatever alpha the themed colour carries.
        Spacer(
            modifier = Modifier
                .fillMaxWidth()
                .height(hairline)
                .background(themedColor(ChatComposerHelper.dividerLight, ChatComposerHelper.dividerDark).copy(alpha = 1f)),
        )
    }
}

/** The one-line title of a header without a subtitle: measured at its own text height and centred in the 44dp row. */
private fun Modifier.compactTitle(): Modifier = wrapContentHeight(Alignment.CenterVertically)

@Composable
internal fun XIcon(
    color: Color,
    modifier: Modifier,
    strokeWidth: Float,
) {
    Canvas(modifier = modifier) {
        val width = size.width
        val height = size.height
        // The inset is 18.75% of the width on each side. At 13dp that is about 2.44dp, so each
        // diagonal spans about 8.1dp square.
        val inset = width * 0.1875f
        // strokeWidth is given in dp and multiplied by density to get pixels. For example, 1.6 at
        // density 2 draws 3.2px lines.
        drawLine(
            color = color,
            start = Offset(inset, inset),
            end = Offset(width - inset, height - inset),
            strokeWidth = strokeWidth * density,
        )
        drawLine(
            color = color,
            start = Offset(width - inset, inset),
            end = Offset(inset, height - inset),
            strokeWidth = strokeWidth * density,
        )
    }
}

/**
 * An explicit drawable from the skill's iconPresentation wins. Only when that is null is the icon
 * chosen by kind. This when is an expression with no else, so a new kind will not compile until it
 * gets a branch here.
 */
internal fun iconRes(skill: ChatPromptSkill): Int =
    skill.iconPresentation?.drawableId
        ?: when (skill.kind) {
            ChatPromptSkillKind.Prompt -> R.drawable.chat_plus_feature_skills_standard
            ChatPromptSkillKind.ImageGeneration -> R.drawable.plus_sheet_create_image
            ChatPromptSkillKind.WebSearch -> R.drawable.plus_sheet_deep_search
            ChatPromptSkillKind.WebPageCreation -> R.drawable.plus_sheet_create_web_page
            ChatPromptSkillKind.MeituanCouponRuntime -> R.drawable.chat_meituan_living_assistant_icon
        }
