/*
 * Draws a square settings top-bar button, with the outer 48dp box handling clicks and
 * accessibility and a 45dp inner box drawing the shadow, fill and border. Dark mode is inferred
 * from the theme's background luminance, and a remembered interaction source switches the fill
 * colour while the button is pressed. The caller's content lambda draws the icon and receives a
 * tint chosen for the mode.
 */
package com.bravador.ai

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

@Composable
internal fun SettingsTopBarActionButton(
    onClick: () -> Unit,
    contentDescription: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    content: @Composable BoxScope.(Color) -> Unit,
) {
    // A luminance below 0.5 counts as dark, so 0.2 is dark and 0.7 is light.
    val darkTheme = backgroundLuminance(MaterialTheme) < 0.5f
    val interactionSource = remember { MutableInteractionSource() }
    // The same interactionSource is passed to clickable, so pressed follows the touch on this
    // button. With indication set to null, the fill change is the only press feedback.
    val pressed by interactionSource.collectIsPressedAsState()
    val shape = RoundedCornerShape(22.5.dp)
    val iconTint = ThemeColors.colorForMode("#111111", "#FFFFFF", darkTheme)
    val containerColor = ThemeColors.colorForMode(
        if (pressed) "#F4F4F5" else "#FFFFFF",
        if (pressed) "#4A4A4A" else "#424242",
        darkTheme,
    )
    // The semantics lambda is rebuilt only when contentDescription changes.
    val clearSemantics = remember(contentDescription) {
        fun(s: SemanticsPropertyReceiver) { s.contentDescription = contentDescription }
    }

    Box(
        modifier = modifier
            .size(48.dp)
            .semantics(mergeDescendants = false, properties = clearSemantics)
            .clickable(
                interactionSource = interactionSource,
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        Box(
            modifier = Modifier
                .size(45.dp)
                .shadow(
                    elevation = if (darkTheme) 0.dp else 7.dp,
                    shape = shape,
                    clip = false,
                    ambientColor = Color.Black.copy(alpha = 0.065f),
                    spotColor = Color.Black.copy(alpha = 0.065f),
                )
                .clip(shape)
                .background(containerColor)
                .border(0.5.dp, AppUiUtils.borderColor(darkTheme), shape),
            contentAlignment = Alignment.Center,
        ) {
            // The tint is #111111 in light theme and #FFFFFF in dark theme, whatever the pressed
            // state.
            content(iconTint)
        }
    }
}
