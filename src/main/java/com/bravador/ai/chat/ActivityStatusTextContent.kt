package com.bravador.ai.chat

import androidx.compose.animation.AnimatedContentScope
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
        // Shimmer appears only while visible is true; the completed state always renders as plain
        // text.
        ShimmerText(
            text = activeText,
            color = color,
            highlightColor = themedSpecColor("#E3E7ED", "#FFFFFF"),
            fontSize = fontSize,
            lineHeight = lineHeight
        )
    } else {
        // Shows activeText while visible and completedText otherwise, kept to one line with an
        // ellipsis so long labels never wrap.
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
