/*
 * Compose pieces for the wallet screens: an amount input, an inline error row, a binding-section
 * title with a help button, and a toast. Several of them treat the theme as dark when the
 * background is darker than the onSurface text, then pass a light hex, a dark hex and that flag to
 * colorForMode. The help button wraps a small drawn glyph in a larger invisible tap area. Apart
 * from the interaction source the button remembers, none of them keeps state; text and click
 * actions come from callers.
 */
package com.bravador.ai.wallet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.colorForMode
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import com.bravador.ai.backgroundLuminance

/**
 * Controlled field: it always shows `amount`, and each edit goes only to onAmountChange, so the
 * caller must write the new text back for typing to appear. The decimal keyboard is only a hint
 * and does not filter what is passed on.
 */
@androidx.compose.runtime.Composable
internal fun WalletAmountField(
    amount: String,
    enabled: Boolean,
    onAmountChange: (String) -> Unit
) {
    val colorScheme = MaterialTheme.colorScheme
    // For example, background luminance 0.0 against onSurface 1.0 gives true, and 1.0 against 0.0
    // gives false.
    val isDark = colorScheme.background.luminance() < colorScheme.onSurface.luminance()
    val placeholderColor = colorForMode("#3C3C43", "#EBEBF5", isDark).copy(alpha = 0.3f)

    BasicTextField(
        value = amount,
        onValueChange = onAmountChange,
        enabled = enabled,
        singleLine = true,
        textStyle = textStyle(16, 20).copy(color = colorScheme.onSurface),
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
        cursorBrush = SolidColor(colorScheme.onSurface),
        modifier = Modifier
            .fillMaxWidth()
            .heightIn(min = 48.dp)
            .background(colorScheme.surfaceContainerHighest, RoundedCornerShape(12.dp))
            .padding(horizontal = 20.dp)
            .semantics {},
        decorationBox = { inner ->
            Box(
                modifier = Modifier.padding(vertical = 14.dp),
                contentAlignment = Alignment.CenterStart
            ) {
                // The placeholder shares the Box with the input, so it sits where the cursor
                // starts and disappears once the first character is typed.
                if (amount.isEmpty()) {
                    Text(text = "0.00", color = placeholderColor, style = textStyle(16, 20))
                }
                inner()
            }
        }
    )
}

@androidx.compose.runtime.Composable
internal fun WalletAuthorizationError(message: String) {
    val colorScheme = MaterialTheme.colorScheme
    val isDark = colorScheme.background.luminance() < colorScheme.onSurface.luminance()
    val color = colorForMode("#FF3B30", "#FF453A", isDark)
    // Converting 13.sp to dp makes the icon follow the user's font scale, so it stays the same
    // size as the caption beside it.
    val iconSize = with(LocalDensity.current) { 13.sp.toDp() }
    Row(
        modifier = Modifier.fillMaxWidth(),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // With no content description the icon is decorative, and screen readers read only the
        // message.
        Icon(
            imageVector = Icons.Outlined.ErrorOutline,
            contentDescription = null,
            tint = color,
            modifier = Modifier.size(iconSize)
        )
        // weight(1f) gives the message the remaining width, so a long message wraps within the
        // row.
        Text(
            text = message,
            style = captionTextStyle(),
            color = color,
            modifier = Modifier.weight(1f)
        )
    }
}

@androidx.compose.runtime.Composable
internal fun WalletBindingAccountTitle(onRules: () -> Unit) {
    Row(
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(4.dp)
    ) {
        // With fill = false the label takes only the width it needs, up to what the help button
        // leaves, so a long label is squeezed rather than displacing the button.
        Text(
            text = "微信账号",
            style = textStyle(12, 16, FontWeight.Light),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            modifier = Modifier.weight(1f, fill = false)
        )
        WalletHelpButton(
            contentDescription = "绑定须知",
            testTag = "wallet.binding.help",
            onClick = onRules
        )
    }
}

@androidx.compose.runtime.Composable
internal fun WalletToast(
    message: String,
    modifier: Modifier = Modifier
) {
    // The pending-withdrawal notice uses a light style instead of the dark toast
    val systemToast = message == "有一笔提现正在进行，请到「提现记录」中处理"
    val shape = RoundedCornerShape(16.dp)
    // The light branch passes the same hex twice with isDark false, so that style is identical in
    // both themes. Elevation is zeroed, so the only shadow is the dropShadow below, which shares
    // the shape so the corners match. The polite live region lets accessibility services announce
    // a new message without interrupting current speech.
    Surface(
        shape = shape,
        color = if (systemToast) {
            colorForMode("#E5E5EA", "#E5E5EA", false)
        } else {
            Color.Black.copy(alpha = 0.92f)
        },
        contentColor = if (systemToast) {
            colorForMode("#000000", "#000000", false)
        } else {
            Color.White
        },
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        modifier = modifier
            .widthIn(max = 280.dp)
            .semantics { liveRegion = LiveRegionMode.Polite }
            .dropShadow(
                shape = shape,
                shadow = Shadow(
                    radius = 24.dp,
                    color = Color.Black,
                    offset = DpOffset(0.dp, 10.dp),
                    alpha = 0.2f
                )
            )
    ) {
        Text(
            text = message,
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 16.dp),
            textAlign = TextAlign.Center,
            style = textStyle(15, 22)
        )
    }
}

private val HelpIconSize = 11.dp
/**
 * The tap area is larger than the 11.dp glyph it surrounds.
 */
private val HelpIconTapSize = 48.dp

@Composable
internal fun WalletHelpGlyph(modifier: Modifier) {
    val colorScheme = MaterialTheme.colorScheme
    val color = colorForMode(
        lightHex = "#B8B8BD",
        darkHex = "#98989E",
        isDark = backgroundLuminance(MaterialTheme) < colorScheme.onSurface.luminance(),
    )
    // Stroke() with default settings draws a hairline outline rather than a filled circle.
    Canvas(modifier = modifier.size(HelpIconSize)) {
        drawCircle(color = color, style = Stroke())
    }
}

@Composable
internal fun WalletHelpButton(
    contentDescription: String,
    testTag: String,
    onClick: () -> Unit,
) {
    // This Box takes only HelpIconSize in the parent's layout. The inner Box uses requiredSize to
    // ignore that limit and extend to HelpIconTapSize, centred. As a result, neighbours are not
    // pushed apart, yet taps near the glyph still land.
    Box(
        modifier = Modifier.size(HelpIconSize),
        contentAlignment = Alignment.Center,
    ) {
        // indication = null removes the ripple, and the semantics announce the whole tap area as a
        // button with the caller's label.
        Box(
            modifier = Modifier
                .requiredSize(HelpIconTapSize)
                .testTag(testTag)
                .semantics {
                    role = Role.Button
                    this.contentDescription = contentDescription
                }
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null,
                    role = Role.Button,
                    onClick = onClick,
                ),
            contentAlignment = Alignment.Center,
        ) {
            WalletHelpGlyph(Modifier.testTag("$testTag.glyph"))
        }
    }
}
