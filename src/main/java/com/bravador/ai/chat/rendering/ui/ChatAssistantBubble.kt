/*
 * Draws the rounded background behind an assistant reply and measures its content beside an
 * optional tail gap. It also draws three bouncing "thinking" dots and provides a width helper.
 * With no part, the surface just runs its content. Otherwise it publishes part.compact through
 * LocalChatBubbleKind, measures the content narrower by the tail width, and paints the outline
 * behind it.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.constrainHeight
import androidx.compose.ui.unit.constrainWidth
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset
import com.bravador.ai.chat.rendering.policy.ChatAssistantBubblePart
import com.bravador.ai.themedSpecColor
import kotlin.math.sin

/**
 * Holds the compact flag of the nearest enclosing bubble, or null when no bubble surface provides
 * one. Because it is static, a change recomposes the whole subtree under the provider.
 */
internal val LocalChatBubbleKind = staticCompositionLocalOf<Boolean?> { null }

@Composable
internal fun ChatAssistantBubbleSurface(
    part: ChatAssistantBubblePart?,
    color: Color = Color.Unspecified,
    content: @Composable () -> Unit,
) {
    // With no part there is no background, no tail offset and no new LocalChatBubbleKind value, so
    // content sees whatever an outer provider set.
    if (part == null) {
        content()
        return
    }

    val resolvedColor = if (color != Color.Unspecified) color else themedSpecColor("#FAFAFB", "#303030")
    // Used as the corner diameter: each arc below sits in a square this size, giving 24dp corners.
    // The layout is never shorter than this, so the top and bottom arcs cannot overlap.
    val cornerRadius = 48.dp
    val iconWidth = 6.dp
    Layout(
        content = {
            val kind = part.compact
            CompositionLocalProvider(LocalChatBubbleKind provides kind) {
                content()
            }
        },
        modifier = Modifier.drawBehind {
            val strokeWidth = cornerRadius.toPx()
            val strokeRadius = strokeWidth / 2f
            // Traces the outline clockwise with one quarter arc per corner. At density 2
            // strokeWidth is 96 px, so in a 200 px wide box the top edge runs from x=48 to x=152.
            val path = Path().apply {
                moveTo(strokeRadius, 0f)
                lineTo(size.width - strokeRadius, 0f)
                arcTo(
                    Rect(
                        left = size.width - strokeWidth,
                        top = 0f,
                        right = size.width,
                        bottom = strokeWidth,
                    ),
                    -90f,
                    90f,
                    false,
                )
                lineTo(size.width, size.height - strokeRadius)
                arcTo(
                    Rect(
                        left = size.width - strokeWidth,
                        top = size.height - strokeWidth,
                        right = size.width,
                        bottom = size.height,
                    ),
                    0f,
                    90f,
                    false,
                )
                lineTo(strokeRadius, size.height)
                arcTo(
                    Rect(
                        left = 0f,
                        top = size.height - strokeWidth,
                        right = strokeWidth,
                        bottom = size.height,
                    ),
                    90f,
                    90f,
                    false,
                )
                lineTo(0f, strokeRadius)
                arcTo(
                    Rect(
                        left = 0f,
                        top = 0f,
                        right = strokeWidth,
                        bottom = strokeWidth,
                    ),
                    180f,
                    90f,
                    false,
                )
                close()
            }
            // Shifts the background right by the tail width when the tail does not lead, matching
            // where measurePolicy places the content.
            translate(
                left = if (part.leadingTail) 0f else iconWidth.toPx(),
            ) {
                drawPath(
                    path = path,
                    color = resolvedColor,
                )
            }
        },
        measurePolicy = { measurables, constraints ->
            // Content is shifted right by the tail width unless the tail leads.
            val tailPx = if (part.leadingTail) 0 else iconWidth.roundToPx()
            val placeables = measurables.map {
                // The negative offset shrinks the max width so content plus tail still fits, and
                // clearing the minimums lets children be smaller. With a 300 px max and a 12 px
                // tail, children get up to 288 px.
                it.measure(constraints.offset(horizontal = -tailPx).copy(minWidth = 0, minHeight = 0))
            }
            val width = (placeables.maxOfOrNull { it.width } ?: 0) + tailPx
            val height = maxOf(placeables.maxOfOrNull { it.height } ?: 0, cornerRadius.roundToPx())
            layout(constraints.constrainWidth(width), constraints.constrainHeight(height)) {
                // Every child sits at the same origin. Width is the widest child plus the tail,
                // and height is at least the corner diameter.
                placeables.forEach { it.place(tailPx, 0) }
            }
        },
    )
}

@Composable
internal fun ChatReplyThinkingDots(animated: Boolean = true) {
    val color = themedSpecColor("#202124", "#FFFFFF")
    val phase: State<Float>? = if (animated) {
        val transition = rememberInfiniteTransition(label = "chatReplyThinking")
        transition.animateFloat(
            initialValue = 0f,
            targetValue = 1f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 1_200, easing = LinearEasing),
            ),
            label = "chatReplyThinkingPhase",
        )
    } else {
        null
    }
    Canvas(
        modifier = Modifier
            .size(width = 36.dp, height = 8.dp)
            .semantics(mergeDescendants = false) {
                contentDescription = ""
            },
    ) {
        val dotSize = 7.dp.toPx()
        val gap = 6.dp.toPx()
        val top = 0.dp.toPx()
        val leapHeight = (2.5.dp).toPx()
        // Dots are 7dp wide with 6dp gaps, starting 8 px in, and each moves at most 2.5dp up or
        // down. Reading phase.value inside the draw lambda redraws each frame without recomposing.
        repeat(3) { index ->
            val startX = 8f + index * (dotSize + gap)
            val amount = phase?.value ?: 1f
            // Each dot's sine is shifted 0.9 rad from the previous dot, so they rise in a wave.
            // When not animated, the offsets freeze at about 0, 0.78 and 0.97 of leapHeight.
            val verticalOffset = sin((amount * (Math.PI * 2)).toFloat() + index * 0.9f) * leapHeight
            val radius = dotSize / 2f
            drawRoundRect(
                color = color,
                topLeft = Offset(startX, top + verticalOffset),
                size = Size(dotSize, dotSize),
                cornerRadius = CornerRadius(radius, radius),
            )
        }
    }
}

/**
 * Adds 6dp to the content width, subtracts 14dp twice, and never returns below zero. At density 1,
 * 100 px gives 78 px and 10 px gives 0.
 */
internal fun Density.chatBubbleWidth(contentWidth: Int): Int =
    (roundToPx(6.dp) + contentWidth - roundToPx(14.dp) * 2).coerceAtLeast(0)
