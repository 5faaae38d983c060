/*
 * Renders the chat composer's hint label as one line of light-weight 16sp text in a fixed-height
 * box, coloured by themedColor from the composer's light and dark placeholder values.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

/**
 * Single-line hint text, vertically centred in a 48dp box and ellipsized on overflow.
 */
@Composable
fun ChatComposerSingleLineTarget(
    text: String,
    modifier: Modifier,
    extraModifier: Modifier,
    enabled: Boolean = true,
) {
    // The caller's modifier is applied before the fixed 48dp height and extraModifier after it, so
    // anything in extraModifier works on the already-constrained box.
    Box(
        modifier = modifier.height(48.dp).then(extraModifier),
        contentAlignment = Alignment.CenterStart,
    ) {
        // The text is lifted 4dp above the box's vertical centre, and with font padding turned off
        // its line box is set by the 20sp line height alone.
        Text(
            text = text,
            modifier = Modifier.offset(0.dp, (-4).dp),
            color = themedColor(ChatComposerHelper.placeholderLight, ChatComposerHelper.placeholderDark),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style =
                TextStyle(
                    fontSize = 16.sp,
                    fontWeight = FontWeight(350),
                    lineHeight = 20.sp,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                ),
        )
    }
}
