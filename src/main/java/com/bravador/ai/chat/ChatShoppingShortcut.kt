/*
 * Draws the composer's shopping shortcut: a pill with a tinted bag icon and a one-line label,
 * inside a larger tap area. One remembered interaction source links the outer clickable to the
 * inner pill's press alpha. One content color, dimmed when disabled, tints both the icon and the
 * label.
 */
package com.bravador.ai.chat

import com.bravador.ai.analyze.measureEntry
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.backgroundLuminance
import com.bravador.ai.themedColor

/**
 * The caller owns enabled; when it is false, clicks are ignored and the icon and text drop to 36%
 * alpha, while the layout stays the same.
 */
@Composable
fun ComposerShoppingShortcutButton(
    modifier: Modifier = Modifier,
    onClick: () -> Unit,
    enabled: Boolean,
) {
    // Remembered so the same source survives recomposition; the clickable writes press events into
    // it and the inner Box reads them back.
    val interactionSource = remember { MutableInteractionSource() }
    val pressed by interactionSource.collectIsPressedAsState()
    val baseColor = themedColor(ChatComposerHelper.panelSurfaceDark, ChatComposerHelper.panelBackgroundMuted)
    // Example: a base color at full alpha stays at 1f when enabled and becomes 0.36f when
    // disabled.
    val contentColor = baseColor.copy(alpha = if (enabled) 1f else 0.36f)
    // The outer box gives at least 48dp of touch height around the 36dp pill. Indication is null,
    // so the only press feedback is the inner alpha change, and the click label with Role.Button
    // carries the accessible meaning.
    Box(
        contentAlignment = Alignment.Center,
        modifier = modifier.measureEntry("chat.tool.shopping", "chat")
            .defaultMinSize(minHeight = 48.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                onClickLabel = "选择省钱助手，输入想买的商品后发送",
                onClick = onClick,
                role = Role.Button,
            )
            .semantics { },
    ) {
        // RoundedCornerShape(50) means 50 percent of the side, so the pill has fully rounded ends.
        // The dark flag is true when the background luminance is under 0.5.
        Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .alpha(if (pressed) 0.8f else 1f)
                .height(36.dp)
                .quickActionChrome(
                    shape = RoundedCornerShape(50),
                    isDark = backgroundLuminance(MaterialTheme) < 0.5f,
                )
                .padding(horizontal = 10.dp),
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(5.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // Decorative only: it has no content description and is tinted with the same color
                // as the label.
                Image(
                    painter = painterResource(id = SkillResolver.shoppingBagIcon.drawableId),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(contentColor),
                    modifier = Modifier.size(15.dp),
                )
                // Semantics are cleared so assistive tech does not read this text as well as the
                // outer click label. Font padding is off so the 19sp line sits evenly in the 36dp
                // pill.
                Text(
                    text = "AI省钱助手",
                    style = TextStyle(
                        fontSize = 14.sp,
                        fontWeight = FontWeight(350),
                        lineHeight = 19.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                    ),
                    color = contentColor,
                    maxLines = 1,
                    modifier = Modifier.quickActionLabel().clearAndSetSemantics { },
                )
            }
        }
    }
}
