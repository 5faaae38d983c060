/*
 * Draws the chat composer's outer frame: a 28dp rounded box with two faint drop shadows, a themed
 * background and a thin border, sized from the compact, edit and multi-line flags. The caller's
 * content goes into an inner body box. Optional top content is either stacked above that body in a
 * column in multi-line mode, or drawn over the body's top edge, in which case the body is pushed
 * down 42dp to make room.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import com.bravador.ai.adaptiveColor

@Composable
fun ChatComposerFrame(
    modifier: Modifier,
    compact: Boolean,
    @Suppress("UNUSED_PARAMETER") enabled: Boolean,
    isEditMode: Boolean,
    topContent: (@Composable () -> Unit)? = null,
    multiLine: Boolean = false,
    content: @Composable BoxScope.() -> Unit,
) {
    val shape = RoundedCornerShape(28.dp)
    val borderColor = adaptiveColor(ComposerBorderLight, ComposerBorderDark).copy(alpha = 0.95f)
    // Overlaid top content needs 42dp of extra room above the composer body
    val composerHeight = ((if (topContent != null && !multiLine) 42 else 0) + 108).dp
    // Edit mode outside the compact layout pins the height exactly (108dp, or 150dp with overlaid
    // top content); every other case only sets a minimum, so the composer can grow with its text.
    val composerSizeModifier = if (isEditMode && !compact) {
        Modifier.height(composerHeight)
    } else {
        Modifier.heightIn(min = composerHeight)
    }
    Box(
        modifier = modifier
            .fillMaxWidth()
            .then(composerSizeModifier)
            .dropShadow(
                shape = shape,
                shadow = Shadow(
                    radius = 7.dp,
                    color = Color.Black,
                    spread = 0.dp,
                    offset = DpOffset(0.dp, 0.dp),
                    alpha = if (LocalChatShadowsDisabled.current) 0f else 0.05f,
                )
            )
            .dropShadow(
                shape = shape,
                shadow = Shadow(
                    radius = 2.dp,
                    color = Color.Black,
                    spread = (-1).dp,
                    offset = DpOffset(0.dp, 0.dp),
                    alpha = if (LocalChatShadowsDisabled.current) 0f else 0.02f,
                )
            )
            .clip(shape)
            .background(
                color = adaptiveColor(
                    ComposerBackgroundLight,
                    ComposerBackgroundDark,
                ),
            )
            .border(
                width = 0.5.dp,
                color = borderColor,
                shape = shape,
            ),
    ) {
        val frameBody: @Composable () -> Unit = {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = if (compact) composerHeight else 0.dp)
                    .padding(top = if (topContent != null && !multiLine) 42.dp else 0.dp),
            ) {
                content()
            }
        }
        // In multi-line mode the top content sits in normal flow above the body, so the body gets
        // no top padding.
        if (multiLine) {
            Column(modifier = Modifier.fillMaxWidth()) {
                topContent?.invoke()
                frameBody()
            }
        } else {
            frameBody()
        }
        // Declared after the body so it draws on top of it, inside the 42dp gap the body's padding
        // left free.
        if (topContent != null && !multiLine) {
            Box(
                modifier = Modifier
                    .align(Alignment.TopStart)
                    .fillMaxWidth(),
            ) {
                topContent()
            }
        }
    }
}
