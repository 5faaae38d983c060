/*
 * Provides two draw modifiers for the web-search input. One dims the whole page with an animated
 * black overlay while the search state reports visible. The other records its window position and
 * draws its content over a GlassContentDrawer built from theme colours, the current input state
 * and the backdrop holder provided through LocalGlassOffset.
 */
package com.bravador.ai.homev2.input

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.graphics.rememberGraphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import com.bravador.ai.backgroundLuminance
import com.bravador.ai.colorForMode

/**
 * A null default gives GlassContentDrawer no backdrop holder, so it falls back to a solid fill.
 */
val LocalGlassOffset = staticCompositionLocalOf<LayerOffsetHolder?> { null }

@Composable
fun Modifier.homeV2SearchDim(searchState: InputUiState?): Modifier {
    // A background luminance below 0.5 counts as dark, the same test the glass modifier uses.
    val isDarkMode = MaterialTheme.backgroundLuminance() < 0.5f
    val dimAlpha = animateFloatAsState(
        targetValue = if (searchState?.isVisible() == true) {
            if (isDarkMode) 0.24f else 0.22f
        } else {
            0f
        },
        animationSpec = tween(durationMillis = 180),
        label = "webSearch.pageDim",
    )
    // Keyed on the State object, not its value, so the overlay alpha is read at draw time and each
    // animation frame only redraws.
    val drawDim: ContentDrawScope.() -> Unit = remember(dimAlpha) {
        {
            drawContent()
            // At alpha 0 the rect is skipped entirely.
            if (dimAlpha.value > 0f) {
                drawRect(color = Color.Black.copy(alpha = dimAlpha.value))
            }
        }
    }
    return drawWithContent(drawDim)
}

@Composable
fun Modifier.homeV2SearchGlass(
    shape: RoundedCornerShape,
    blurRadiusDp: Float,
    strokeWidth: Float,
    contentSize: () -> Any? = remember { LocalValueSupplier(2) },
    isBlurEnabled: Boolean = false,
): Modifier {
    // The backdrop holder and input state come from composition locals, so both depend on where
    // this modifier is placed.
    val panelOffset = LocalGlassOffset.current
    val searchState = HomeV2InputLocal.LocalHomeV2Input.current
    val layer = rememberGraphicsLayer()
    val offsetState = remember { mutableStateOf(Offset.Zero) }
    val isDark = MaterialTheme.backgroundLuminance() < 0.5f
    // Each call passes a light and a dark hex value, chosen by isDark.
    val backgroundColor = colorForMode("#F4F4F6", "#1F1F20", isDark)
    val strokeColor = colorForMode("#B0B0B0", "#474747", isDark)
    return onGloballyPositioned {
        // The window position of the node's top-left corner, which the drawer compares with the
        // backdrop holder's offset.
        offsetState.value = it.localToWindow(Offset.Zero)
    }.drawWithContent(
        remember(
            searchState,
            isBlurEnabled,
            contentSize,
            shape,
            panelOffset,
            isDark,
            layer,
            backgroundColor,
            blurRadiusDp,
            strokeWidth,
            strokeColor,
        ) {
            GlassContentDrawer(
                isBlurEnabled = isBlurEnabled,
                panelState = searchState,
                contentSize = contentSize,
                shape = shape,
                offsetHolder = panelOffset,
                isDark = isDark,
                layer = layer,
                backgroundColor = backgroundColor,
                blurRadiusDp = blurRadiusDp,
                strokeWidth = strokeWidth,
                strokeColor = strokeColor,
                offsetState = offsetState,
            )
        },
    )
}
