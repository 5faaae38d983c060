/*
 * Draws the overlay for a pinch gesture on the home web browser: two destination pills with a hint
 * line, a blurred rainbow glow whose gradient slides over time, and a dark backdrop tinted by the
 * chosen destination. The caller supplies the current destination and a progress value, and each
 * piece fades or moves in step with it. The glow splits into a stateful wrapper, which advances a
 * frame-driven hue value, and a stateless layer that only draws what it is given. Every color here
 * goes through pinchColor, always with the same hex for light and dark.
 */
package com.bravador.ai.home

import android.animation.ValueAnimator
import android.os.Build
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.BlurredEdgeTreatment
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.scale
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.TileMode
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.colorForMode
import com.bravador.ai.hexColor
import kotlinx.coroutines.isActive

/**
 * Shows both destination pills at once, highlighting the one matching destination. The whole
 * column fades with progress and slides from 16dp (30 − 14 at progress 0) down to 30dp at progress
 * 1.
 */
@Composable
fun HomeWebBrowserPinchDestinationIndicator(
    destination: HomeWebBrowserPinchDestination,
    progress: Float,
    dark: Boolean,
    modifier: Modifier,
) {
    // Clamped because alpha and offset both derive from it, and out-of-range progress would
    // overshoot them.
    val clampedProgress = progress.coerceIn(0f, 1f)
    val hint = when (destination) {
        HomeWebBrowserPinchDestination.None -> "继续捏合，左右移动选择"
        HomeWebBrowserPinchDestination.Magic -> "左右移动切换，松手打开妙招"
        HomeWebBrowserPinchDestination.Chat -> "左右移动切换，松手打开对话"
    }
    val textPrimary = pinchColor("#FFFFFF", "#FFFFFF", dark)
    val magic = pinchColor("#FFB450", "#FFB450", dark)
    val chat = pinchColor("#6E96FF", "#6E96FF", dark)
    Column(
        modifier = modifier
            .fillMaxSize()
            .alpha(clampedProgress)
            .offset(y = 30.dp - 14.dp * (1f - clampedProgress))
            .semantics {
                // The hint doubles as the accessibility description, so screen readers hear the
                // same guidance that is shown.
                contentDescription = hint
            },
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // anySelected lets the unselected pill shrink and dim only once some destination is
            // chosen. With None, both pills stay at full size.
            PinchDestinationPill(
                icon = "✨",
                label = "网页妙招",
                selected = destination == HomeWebBrowserPinchDestination.Magic,
                anySelected = destination != HomeWebBrowserPinchDestination.None,
                accent = magic,
                dark = dark,
            )
            PinchDestinationPill(
                icon = "💬",
                label = "对话",
                selected = destination == HomeWebBrowserPinchDestination.Chat,
                anySelected = destination != HomeWebBrowserPinchDestination.None,
                accent = chat,
                dark = dark,
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = hint,
            modifier = Modifier.alpha(0.9f),
            color = textPrimary.copy(alpha = 0.50f),
            fontSize = 13.5.sp,
            fontWeight = FontWeight.Normal,
            letterSpacing = 0.81.sp,
        )
    }
}

/**
 * Owns the hue animation state and passes a snapshot of it to HomeWebBrowserPinchGlowLayer on each
 * recomposition.
 */
@Composable
fun HomeWebBrowserPinchGlow(
    offset: Float,
    blurRadius: Float,
    progress: Float,
    modifier: Modifier,
) {
    // On API 26 and up this is false when the system has animations turned off. Below 26 it is
    // always true.
    val animatorsEnabled =
        !(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !ValueAnimator.areAnimatorsEnabled())
    val hueTurns = remember { mutableFloatStateOf(0f) }
    // Read inside the frame loop so the speed follows the latest progress without restarting the
    // effect.
    val latestProgress = rememberUpdatedState(progress)
    // Keyed on the boolean rather than on progress, so the loop restarts only when the glow
    // crosses the visibility threshold, not on every progress change. When it stops, hueTurns
    // keeps its last value instead of resetting.
    LaunchedEffect(animatorsEnabled, progress > 0.001f) {
        // Advances the hue rotation every frame while the glow is visible.
        if (!animatorsEnabled || progress <= 0.001f) return@LaunchedEffect
        // The first frame only sets a baseline, so the first delta is not measured from time zero.
        var lastFrameNanos = withFrameNanos { it }
        while (isActive) {
            val frameNanos = withFrameNanos { it }
            val elapsedSeconds = (frameNanos - lastFrameNanos) / 1_000_000_000f
            lastFrameNanos = frameNanos
            // Speed is 0.25 turns per second scaled by progress. At 60 fps and progress 1, each
            // frame adds about 0.0167 × 0.25 ≈ 0.0042, so a full cycle takes 4 seconds. At
            // progress 0.5 it takes 8 seconds. The % 1f keeps the value in [0, 1).
            hueTurns.floatValue =
                (hueTurns.floatValue + elapsedSeconds * 0.25f * latestProgress.value.coerceIn(0f, 1f)) % 1f
        }
    }
    // The list starts and ends with the same color, so the repeated gradient tiles without a
    // visible seam.
    val colors = listOf("#FF5F6D", "#FFC371", "#47E6B1", "#4FACFE", "#B06AB3", "#FF5F6D")
        .map { it.toGlowColor() }
    HomeWebBrowserPinchGlowLayer(
        offset = offset,
        blurRadius = blurRadius,
        progress = progress.coerceIn(0f, 1f),
        hueTurns = if (animatorsEnabled) hueTurns.floatValue else 0f,
        colors = colors,
        modifier = modifier,
    )
}

/**
 * The layer is stateless. The glow moves down by offset × progress and is blurred with unbounded
 * edges, so the blur can spread past the box bounds.
 */
@Composable
fun HomeWebBrowserPinchGlowLayer(
    offset: Float,
    blurRadius: Float,
    progress: Float,
    hueTurns: Float,
    colors: List<Color>,
    modifier: Modifier,
) {
    Box(
        modifier = modifier
            .fillMaxSize()
            .blur(blurRadius.dp, BlurredEdgeTreatment.Unbounded)
            .graphicsLayer {
                translationY = offset * progress
            },
        contentAlignment = Alignment.TopStart,
    ) {
        Canvas(modifier = Modifier.fillMaxSize()) {
            // Slides the repeated gradient along the diagonal by the current hue turn.
            val shift = Offset(size.width * hueTurns, size.height * hueTurns)
            drawRoundRect(
                brush = Brush.linearGradient(
                    colors = colors,
                    start = Offset.Zero + shift,
                    end = Offset(size.width, size.height) + shift,
                    tileMode = TileMode.Repeated,
                ),
                cornerRadius = CornerRadius(24.dp.toPx(), 24.dp.toPx()),
            )
        }
    }
}

/**
 * Paints an opaque base, then, only when a destination is chosen, a sweep gradient and a dark
 * vignette whose strength follows progress.
 */
@Composable
fun HomeWebBrowserPinchTransitionBackground(
    destination: HomeWebBrowserPinchDestination,
    progress: Float,
    visible: Boolean,
    dark: Boolean,
    modifier: Modifier,
) {
    val base = pinchColor("#0E0E14", "#0E0E14", dark)
    val innerColor = pinchColor("#191926", "#191926", dark)
    // The sweep gradient puts magicColor and chatColor at different angles, and both values change
    // with destination. As a result, the same sweep positions recolor for Magic or Chat.
    val magicColor = when (destination) {
        HomeWebBrowserPinchDestination.None -> Color.Transparent
        HomeWebBrowserPinchDestination.Magic -> pinchColor("#7A5620", "#7A5620", dark)
        HomeWebBrowserPinchDestination.Chat -> pinchColor("#2B448C", "#2B448C", dark)
    }
    val chatColor = when (destination) {
        HomeWebBrowserPinchDestination.None -> Color.Transparent
        HomeWebBrowserPinchDestination.Magic -> pinchColor("#17110A", "#17110A", dark)
        HomeWebBrowserPinchDestination.Chat -> pinchColor("#0A0D17", "#0A0D17", dark)
    }
    // Hidden through zero alpha rather than removal, so the composable stays in the layout.
    Canvas(
        modifier
            .alpha(if (visible) 1f else 0f),
    ) {
        drawRect(color = base)
        if (destination != HomeWebBrowserPinchDestination.None) {
            val conic = Brush.sweepGradient(
                colors = listOf(
                    base,
                    innerColor,
                    magicColor,
                    base,
                    chatColor,
                    innerColor,
                    base,
                ),
                center = center,
            )
            drawRect(
                brush = conic,
                alpha = 0.9f * progress,
            )
            // Darkens toward the edges: transparent at the center, black at 75% of the larger
            // side.
            drawRect(
                brush = Brush.radialGradient(
                    colors = listOf(Color.Transparent, Color.Black),
                    center = center,
                    radius = size.maxDimension * 0.75f,
                ),
                alpha = progress,
            )
        }
    }
}

/**
 * Selection drives four animated properties (alpha, scale, fill and shadow) plus instant border
 * and text-color changes.
 */
@Composable
@JvmName("PinchDestinationPill")
fun PinchDestinationPill(
    icon: String,
    label: String,
    selected: Boolean,
    anySelected: Boolean,
    accent: Color,
    dark: Boolean,
) {
    val shape = RoundedCornerShape(999.dp)
    val selectedFill = pinchColor("#FFFFFF", "#FFFFFF", dark)
    val idleFill = pinchColor("#2E2E3C", "#2E2E3C", dark)
    val idleBorder = pinchColor("#FFFFFF", "#FFFFFF", dark)
    val selectedText = pinchColor("#17171F", "#17171F", dark)
    val idleText = pinchColor("#FFFFFF", "#FFFFFF", dark)
    // Selected: 1 alpha, 1.16 scale. Another pill selected: 0.55 alpha, 0.86 scale. Nothing
    // selected: 1 and 1.
    val alpha = if (selected) 1f else if (anySelected) 0.55f else 1f
    val scale = if (selected) 1.16f else if (anySelected) 0.86f else 1f
    // The second control point's y of 1.20 exceeds 1, so the animated values briefly overshoot
    // their target before settling.
    val emphasisEasing = CubicBezierEasing(0.30f, 1.20f, 0.40f, 1.0f)
    val animatedAlpha by animateFloatAsState(
        targetValue = alpha,
        animationSpec = tween(
            durationMillis = 260,
            easing = emphasisEasing,
        ),
        label = "pinch-destination-opacity",
    )
    val animatedScale by animateFloatAsState(
        targetValue = scale,
        animationSpec = tween(
            durationMillis = 260,
            easing = emphasisEasing,
        ),
        label = "pinch-destination-scale",
    )
    // Animates only the fill. The border and text colors switch immediately.
    val animatedFill by animateColorAsState(
        targetValue = if (selected) selectedFill else idleFill.copy(alpha = 0.82f),
        animationSpec = tween(260),
        label = "pinch-destination-background",
    )
    Row(
        modifier = Modifier
            .defaultMinSize(minHeight = 48.dp)
            .scale(animatedScale)
            .alpha(animatedAlpha)
            .shadow(
                elevation = if (selected) 26.dp else 0.dp,
                shape = shape,
                clip = false,
                ambientColor = accent.copy(alpha = 0.45f),
                spotColor = accent.copy(alpha = 0.45f),
            )
            .background(animatedFill, shape)
            .border(1.dp, idleBorder.copy(alpha = if (selected) 1.0f else 0.13f), shape)
            .padding(horizontal = 22.dp, vertical = 11.dp),
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(icon, fontSize = 18.sp)
        Text(
            label,
            color = if (selected) selectedText else idleText.copy(alpha = 0.66f),
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            letterSpacing = 0.64.sp,
        )
    }
}

@Composable
fun pinchColor(lightHex: String, darkHex: String, dark: Boolean): Color =
    colorForMode(lightHex, darkHex, dark)

/**
 * Each output channel is a weighted mix of the input's red, green and blue, clamped to [0, 1],
 * with alpha kept as is. Each row of weights sums to 1, so an input with equal channels (a gray)
 * maps to the same gray. Channels that differ get pushed further apart.
 */
fun String.toGlowColor(): Color {
    val source = hexColor(this)
    return Color(
        red = (1.35415f * source.red + -0.32175002f * source.green + -0.0324f * source.blue)
            .coerceIn(0f, 1f),
        green = (-0.09585001f * source.red + 1.12825f * source.green + -0.0324f * source.blue)
            .coerceIn(0f, 1f),
        blue = (-0.09585001f * source.red + -0.32175002f * source.green + 1.4176f * source.blue)
            .coerceIn(0f, 1f),
        alpha = source.alpha,
    )
}
