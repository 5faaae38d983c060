/*
 * Renders a text-entry chrome that shrinks, as a collapse progress goes from 0 to 1, from its full
 * content to a one-line compact label, and expands again when that label is tapped. The stateful
 * entry point pulls a progress reader and an expand callback out of the input state and passes
 * them to the stateless chrome. The chrome picks its shape, colors, border and shadows from the
 * mode flags, then nests two custom layouts. The inner one blends the content and label heights by
 * the progress. The outer one lays a tappable overlay over the surface once progress passes one
 * half.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.util.lerp
import com.bravador.ai.backgroundLuminance
import com.bravador.ai.ThemeColors
import com.bravador.ai.chat.ChatComposerHelper
import com.bravador.ai.chat.ReduceMotionLocal
import com.bravador.ai.homev2.container.LocalWindowBlur
import com.bravador.ai.homev2.container.homeV2PageQuestionInputBorder
import com.bravador.ai.homev2.layout.LocalViewportAnchor

/**
 * Keeps the state-bound wiring here so the chrome below depends only on a progress lambda and a
 * callback.
 */
@Composable
fun HomeV2BrowserCollapseSurface(
    state: HomeV2InputState,
    displayText: String,
    modifier: Modifier,
    isDynaDeskGreetingMode: Boolean,
    suppressLayerShadow: Boolean,
    isBrowserMode: Boolean,
    alternateComposerSurface: Boolean,
    content: @Composable () -> Unit
) {
    val animation = state.gate.animation
    // Keyed on state, so the effect restarts only when a different state object is passed in.
    LaunchedEffect(state) {
        HomeV2BrowserCollapseSurfaceEffect(state)
    }
    val keyboardHelper = LocalViewportAnchor.current
    // Wraps the animation in a lambda so progress is read where it is invoked, inside the measure
    // blocks, rather than here in composition.
    val progress = remember(animation) {
        { animation.value }
    }
    val onExpand = remember(state, keyboardHelper) {
        { state.expand(keyboardHelper) }
    }
    HomeV2BrowserCollapseChrome(
        progress = progress,
        displayText = displayText,
        onExpand = onExpand,
        modifier = modifier,
        isDynaDeskGreetingMode = isDynaDeskGreetingMode,
        suppressLayerShadow = suppressLayerShadow,
        isBrowserMode = isBrowserMode,
        alternateComposerSurface = alternateComposerSurface,
        content = content
    )
}

/**
 * Progress outside 0 to 1 is clamped during measuring, and above 0.5 the view counts as collapsed.
 */
@Composable
fun HomeV2BrowserCollapseChrome(
    progress: () -> Float,
    displayText: String,
    onExpand: () -> Unit,
    modifier: Modifier,
    isDynaDeskGreetingMode: Boolean,
    suppressLayerShadow: Boolean,
    isBrowserMode: Boolean,
    alternateComposerSurface: Boolean,
    content: @Composable () -> Unit
) {
    val windowBlurActive = LocalWindowBlur.current
    // Holds the most recent expanded content size; each measure pass of the inner layout
    // overwrites it.
    val contentReportSuspend = remember { ModelInfoState().apply { timestamp = IntSize.Zero } }
    val updatedProgressState = rememberUpdatedState(progress)
    // Through derivedStateOf, recomposition happens only when progress crosses 0.5, not on every
    // animation frame.
    val isCollapsedMode by remember {
        derivedStateOf { updatedProgressState.value() > 0.5f }
    }
    val localBrowserVisible = LocalBrowserSearchState.current
    val totalClipCorner = if (isDynaDeskGreetingMode) 40.dp else 30.dp
    // When the layer shadow is suppressed, the bottom corners go square and the top corners stay
    // rounded.
    val clipColor = if (suppressLayerShadow) 0.dp else totalClipCorner
    val clipColor2 = if (suppressLayerShadow) 0.dp else totalClipCorner
    // The arguments are topStart, topEnd, bottomEnd and bottomStart, so only the bottom corners
    // depend on suppressLayerShadow.
    val groupShapeStyle = RoundedCornerShape(totalClipCorner, totalClipCorner, clipColor, clipColor2)
    val isDarkMode = backgroundLuminance(MaterialTheme) < 0.5f
    // Also selects the softer single shadow and turns off the hairline border further down.
    val isPowerSaveEnabled = ReduceMotionLocal.current
    // The checks run in order: window blur first, then greeting mode, then the composer defaults,
    // whose dark shade can be swapped for the alternate surface.
    val containerSurfaceColor: Color = when {
        windowBlurActive -> ThemeColors.colorForMode("#FFFFFF", "#252525", isDarkMode)
        isDynaDeskGreetingMode -> ThemeColors.colorForMode("#F5F6F8", "#252525", isDarkMode)
        else -> {
            val lightBase = ChatComposerHelper.surfaceLight
            val darkSurface = if (alternateComposerSurface) "#1F1F20" else ChatComposerHelper.surfaceDark
            ThemeColors.colorForMode(lightBase, darkSurface, isDarkMode)
        }
    }
    val container2 = if (windowBlurActive) {
        ThemeColors.hexColor("#AEAEB2")
    } else {
        ThemeColors.colorForMode(
            ChatComposerHelper.borderLight,
            ChatComposerHelper.borderDark,
            isDarkMode
        ).copy(alpha = 0.95f)
    }
    // With blur, greeting mode or a suppressed shadow there is no shadow at all; with reduced
    // motion there is one offset shadow; otherwise two shadows centred on the shape are stacked.
    val container3 = when {
        windowBlurActive || isDynaDeskGreetingMode || suppressLayerShadow -> Modifier
        isPowerSaveEnabled -> Modifier.dropShadow(
            shape = groupShapeStyle,
            shadow = Shadow(
                radius = 10.dp,
                color = Color.Black,
                spread = 0.dp,
                offset = DpOffset(0.dp, 2.dp),
                alpha = 0.045f
            )
        )
        else -> Modifier
            .dropShadow(
                shape = groupShapeStyle,
                shadow = Shadow(
                    radius = 7.dp,
                    color = Color.Black,
                    spread = 0.dp,
                    offset = DpOffset.Zero,
                    alpha = 0.05f
                )
            )
            .dropShadow(
                shape = groupShapeStyle,
                shadow = Shadow(
                    radius = 2.dp,
                    color = Color.Black,
                    spread = (-1).dp,
                    offset = DpOffset.Zero,
                    alpha = 0.02f
                )
            )
    }
    // Reports layout coordinates to the browser search state only in greeting mode, and caps the
    // width at 680dp unless in browser mode.
    val clipLayer = modifier.onGloballyPositioned { coordinates ->
        if (isDynaDeskGreetingMode) {
            localBrowserVisible.onChromeHeightChange(coordinates)
        }
    }.then(if (isBrowserMode) Modifier else Modifier.widthIn(max = 680.dp))
        .fillMaxWidth()
    val containerClipColor = clipLayer
        .then(
            if (isDynaDeskGreetingMode) {
                // Remembered per search state so the glass modifier gets a stable lambda that
                // reads the backdrop when it draws.
                val glassSource = remember(localBrowserVisible) {
                    { localBrowserVisible.glassBackdrop }
                }
                Modifier.homeV2SearchGlass(groupShapeStyle, 0.99f, 1f, glassSource)
            } else {
                Modifier
            }
        )
        .drawBehind {
            // Fills the whole bounds rectangle, not the rounded shape, and only when the shadow is
            // suppressed outside greeting mode.
            if (suppressLayerShadow && !isDynaDeskGreetingMode) {
                drawRect(containerSurfaceColor)
            }
        }
    // Outer layout: the chrome surface, with the compact address overlay laid over it.
    Layout(
        content = {
            val surfaceModifier = container3
                .clip(groupShapeStyle)
                .then(if (isDynaDeskGreetingMode) Modifier else Modifier.background(containerSurfaceColor, groupShapeStyle))
            val container4 = if (windowBlurActive) {
                // The border choice runs in order: blur gets the page-question border; otherwise
                // the 0.5dp border is drawn only when greeting mode, shadow suppression and
                // reduced motion are all off.
                Modifier.homeV2PageQuestionInputBorder(container2)
            } else if (!isDynaDeskGreetingMode && !suppressLayerShadow && !isPowerSaveEnabled) {
                Modifier.border(0.5f.dp, container2, groupShapeStyle)
            } else {
                Modifier
            }
            // Inner layout: the full content and the compact address label, sized by the collapse progress.
            Layout(
                content = {
                    Box(
                        modifier = if (isCollapsedMode) Modifier.clearAndSetSemantics { } else Modifier,
                        contentAlignment = Alignment.TopStart
                    ) {
                        // While collapsed, this content's semantics are cleared so accessibility
                        // reaches the overlay's description instead.
                        content()
                    }

                    Box(
                        modifier = Modifier.homeV2BrowserLoading()
                            .clearAndSetSemantics { },
                        contentAlignment = Alignment.Center
                    ) {
                        // The compact label always has its semantics cleared, and the overlay
                        // announces the same text.
                        Text(
                            text = displayText,
                            modifier = Modifier.padding(horizontal = 16.dp),
                            color = ThemeColors.colorForMode("#202124", "#FFFFFF", isDarkMode),
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1,
                            style = MaterialTheme.typography.labelMedium.copy(
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                                lineHeight = 18.sp
                            )
                        )
                    }
                },
                modifier = surfaceModifier.then(container4),
                measurePolicy = remember(contentReportSuspend, progress) {
                    // Re-created only when progress or the size holder changes; progress is read
                    // here during measuring.
                    MeasurePolicy { measurables, constraints ->
                        val fraction = progress().coerceIn(0f, 1f)
                        val expanded = measurables[0].measure(constraints)
                        // minHeight is dropped so the single-line label can measure shorter than
                        // the incoming constraints.
                        val compact = measurables[1].measure(constraints.copy(minHeight = 0))
                        contentReportSuspend.timestamp = IntSize(expanded.width, expanded.height)
                        // The height moves from expanded to compact; for example, an expanded
                        // height of 120, a compact height of 40 and a fraction of 0.25 give 120 +
                        // (−80 × 0.25) = 100.
                        val height = lerp(expanded.height, compact.height, fraction)
                        layout(expanded.width, height) {
                            // The full content stays anchored at the top, and the surface's shape
                            // clip cuts off whatever falls below the blended height.
                            expanded.place(0, 0)
                            // Centers the label in the current height; with a height of 100 and a
                            // label 40 high it sits at y = 30.
                            compact.place(0, (height - compact.height) / 2)
                        }
                    }
                }
            )

            Box(
                modifier = Modifier
                    .testTag("homeV2.input.compactAddress")
                    .semantics { contentDescription = displayText }
                    .clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        role = Role.Button,
                        onClick = { onExpand() }
                    )
            )
        },
        modifier = containerClipColor,
        measurePolicy = remember(contentReportSuspend, progress) {
            // Measures children in order: the surface first, then the overlay, which is forced to
            // exactly the surface's size.
            MeasurePolicy { measurables, constraints ->
                val surface = measurables[0].measure(constraints)
                val overlay = measurables[1].measure(Constraints.fixed(surface.width, surface.height))
                layout(surface.width, surface.height) {
                    surface.place(0, 0)
                    // Uses the same 0.5 threshold as isCollapsedMode; below it the overlay is
                    // measured but not placed, so taps reach the content underneath.
                    if (progress() > 0.5f) {
                        overlay.place(0, 0)
                    }
                }
            }
        }
    )
}
