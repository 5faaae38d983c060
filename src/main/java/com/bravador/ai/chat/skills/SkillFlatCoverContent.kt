/*
 * Fills a BoxWithConstraints with a flat skill cover. It first shrinks the title font to fit the
 * box, then draws the styled background on a Canvas, and lays the title and a category label over
 * it. Layout numbers come from indexed lists. In sizes, index 0 is the horizontal padding and
 * index 3 is the compact-width threshold. Indexes 1 and 2 are the wide top and bottom insets, and
 * 4 and 5 are the compact ones. sizeLimits caps the font. The title uses colors[1], and colors[2]
 * tints both the highlight and the category label.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlin.math.min
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonPrimitive

/**
 * maxFontSize is the smallest of three values: sizeLimits[1], the box width times sizeLimits[2],
 * and the free height divided by lineSpacing. That divisor doubles when columnCount exceeds 3.
 * Example: height 200, top 40, bottom 20, lineSpacing 1.2 and 4 columns give (200-60)/(2*1.2) ≈
 * 58.3.
 */
internal fun skillFlatCoverContent(
    skill: ChatSkillSummary,
    styleConfig: JsonObject,
    selectedIndex: Int,
    colors: List<Color>,
    canvasSizes: List<Float>,
    sizes: List<Float>,
    sizeLimits: List<Float>,
    fontFamily: FontFamily,
    lineSpacing: Float,
    columnCount: Int,
    density: Density,
    textMeasurer: TextMeasurer,
    highlightRange: IntRange
): @Composable BoxWithConstraintsScope.() -> Unit = {
    val scope = this
    val compactWidth = scope.maxWidth.value <= sizes[3]
    val coverTop = sizes[if (compactWidth) 4 else 1]
    val categoryEdgePadding = sizes[if (compactWidth) 5 else 2]
    val maxFontSize = min(
        sizeLimits[1],
        min(
            scope.maxWidth.value * sizeLimits[2],
            (scope.maxHeight.value - coverTop - categoryEdgePadding) /
                ((if (columnCount <= 3) 1f else 2f) * lineSpacing)
        )
    )
    val titleConstraints = with(density) {
        // The measure box is the width minus padding on both sides and the height minus the top
        // and bottom insets. Both are clamped to at least 1 px, so measurement never gets zero or
        // negative constraints.
        Constraints(
            maxWidth = maxOf(
                1,
                roundToPx((scope.maxWidth.value - sizes[0] * 2).dp)
            ),
            maxHeight = maxOf(
                1,
                roundToPx((scope.maxHeight.value - coverTop - categoryEdgePadding).dp)
            )
        )
    }
    // Shrink the title font while it overflows two lines, but not below 75% of the maximum size.
    var titleFontSize = maxFontSize
    while (titleFontSize > maxFontSize * 0.75f &&
        textMeasurer.measure(
            text = skill.title,
            style = createTextStyle(density, lineSpacing, styleConfig, fontFamily, titleFontSize),
            maxLines = 2,
            constraints = titleConstraints
        ).hasVisualOverflow
    ) {
        // The size is checked before each shrink, so the loop ends one step past the threshold.
        // Starting from 1.0× it runs 0.95, 0.9025, 0.857, 0.815, 0.774, then 0.735, after which it
        // stops.
        titleFontSize *= 0.95f
    }

    Canvas(
        modifier = Modifier.fillMaxSize(),
        onDraw = remember(styleConfig, selectedIndex, colors, canvasSizes) {
            // Keying remember on these four inputs rebuilds the drawer only when one of them
            // changes.
            SkillCanvasDrawer(styleConfig, selectedIndex, colors, canvasSizes)
        }
    )
    Text(
        text = buildAnnotatedString {
            append(skill.title)
            // An empty range leaves the title unstyled. The range must lie inside the title.
            if (!highlightRange.isEmpty()) {
                // The end index is exclusive, hence last + 1. For example, 2..4 colors characters
                // 2, 3 and 4.
                addStyle(
                    SpanStyle(color = colors[2]),
                    highlightRange.first,
                    highlightRange.last + 1
                )
            }
        },
        modifier = Modifier.padding(
            start = sizes[0].dp,
            top = coverTop.dp,
            end = sizes[0].dp,
            bottom = categoryEdgePadding.dp
        ),
        color = colors[1],
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
        style = createTextStyle(density, lineSpacing, styleConfig, fontFamily, titleFontSize)
    )

    val categoryInsets = styleConfig["categoryInsets"]!!
        .jsonArray
        .map { it.jsonPrimitive.content.toFloat() }
    val runtimeLabel = when (skill.category) {
        in ChatSkillCategories.promptCategories -> ChatSkillKind.Prompt
        // Prompt categories are tested first, so they win if that set also contains 4 or 2.
        4 -> ChatSkillKind.RuntimeTask
        2 -> ChatSkillKind.WebScript
        else -> null
    }
    val categoryLabel = if (runtimeLabel == ChatSkillKind.WebScript) {
        "网页脚本"
    } else {
        // Only WebScript gets the fixed label; every other case, including null, uses kindLabel.
        // In categoryInsets, index 0 is the end padding and index 1 the bottom padding. Index 2 is
        // the font size, divided by fontScale so that user font scaling does not enlarge it.
        ChatSkillSupport.kindLabel(skill)
    }
    Text(
        text = categoryLabel,
        modifier = Modifier.align(Alignment.BottomEnd).padding(
            end = categoryInsets[0].dp,
            bottom = categoryInsets[1].dp
        ),
        color = colors[2],
        fontSize = (categoryInsets[2] / density.fontScale).sp,
        fontWeight = FontWeight.SemiBold,
        lineHeight = (categoryInsets[2] / density.fontScale).sp
    )
}
