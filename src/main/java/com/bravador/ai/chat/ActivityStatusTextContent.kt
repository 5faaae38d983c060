/*
 * Builds the AnimatedContent body for a chat activity status label. The lambda receives a
 * visibility flag and, when both that flag and useShimmer are true, shows the active text with an
 * endlessly repeating highlight sweep. Otherwise it shows static single-line, ellipsized text
 * using the active or completed wording.
 */
package com.bravador.ai.chat

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.CompositingStrategy
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedSpecColor

/**
 * 活动状态文本的 AnimatedContent 内容。
 *
 * 进行中且启用闪光时显示闪光文本，否则显示单行省略文本。
 */
internal fun activityStatusTextContent(
    useShimmer: Boolean,
    labels: ChatActivityStatusPresentation,
    color: Color,
    fontSize: Float,
    lineHeight: Float
): @Composable AnimatedContentScope.(Boolean) -> Unit = { visible ->
    val activeText = labels.activeText
    val completedText = labels.completedText
    if (visible && useShimmer) {
        // Only the active wording can shimmer, because this branch requires visible to be true;
        // completed text always takes the plain branch.
        ShimmerText(
            text = activeText,
            color = color,
            highlightColor = themedSpecColor("#E3E7ED", "#FFFFFF"),
            fontSize = fontSize,
            lineHeight = lineHeight
        )
    } else {
        // Examples: visible=true with useShimmer=false shows activeText statically, and
        // visible=false shows completedText whatever useShimmer is. The size, weight, line height
        // and one-line limit match ShimmerText, so switching branches keeps the same text metrics.
        Text(
            text = if (visible) activeText else completedText,
            color = color,
            fontSize = fontSize.sp,
            fontWeight = FontWeight(380),
            lineHeight = lineHeight.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * One line of [text] in [color] with a [highlightColor] band sweeping across its glyphs (ShimmerBrushDraw), over and
 * over while it is shown.
 */
@Composable
private fun ShimmerText(text: String, color: Color, highlightColor: Color, fontSize: Float, lineHeight: Float) {
    // Progress runs linearly from 0 to 1 over 1400 ms, then jumps back to 0, because the default
    // repeat mode restarts. The sweep therefore always moves the same way and never reverses.
    val progress = rememberInfiniteTransition(label = "shimmer").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis = 1400, easing = LinearEasing)),
        label = "shimmerProgress",
    )
    // Offscreen compositing gives the text its own layer. Any blending that the draw step does
    // then works against the glyph pixels alone, not against what lies behind the text. Progress
    // is passed as the State object, not as its current value.
    Text(
        text = text,
        modifier = Modifier
            .graphicsLayer { compositingStrategy = CompositingStrategy.Offscreen }
            .drawWithContent(ShimmerBrushDraw(0.5f, progress, color, highlightColor)),
        color = color,
        fontSize = fontSize.sp,
        fontWeight = FontWeight(380),
        lineHeight = lineHeight.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
