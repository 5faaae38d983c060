/*
 * Builds a composable that draws one metadata tag chip, chosen by index from tags. The chip is a
 * rounded Surface whose color and test tag depend on selected, holding single-line ellipsized
 * text. tagSizes[1] and tagSizes[2] are the horizontal and vertical padding. maxWidth is read each
 * time the chip composes, so the caller's current width budget applies.
 */
package com.bravador.ai.chat.skills

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.requiredWidthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.bravador.ai.themedColor
import kotlin.jvm.internal.Ref

/**
 * The text width cap is maxWidth minus twice the horizontal padding, floored at 1 dp. For example,
 * 120 with padding 8 gives 104. index must be a valid position in tags.
 */
internal fun skillsMetadataTagsContent(
    selected: Boolean,
    tags: List<String>,
    maxWidth: Ref.FloatRef,
    tagSizes: List<Float>,
    textStyle: TextStyle
): @Composable (Int, Modifier) -> Unit = { index, modifier ->
    Surface(
        modifier = modifier
            .then(
                if (selected) {
                    // Only selected chips get a test tag, suffixed with the index, for example
                    // skill-detail-tag-2.
                    Modifier.testTag("skill-detail-tag-$index")
                } else {
                    Modifier
                }
            ),
        shape = RoundedCornerShape(9.dp),
        color = if (selected) {
            themedColor("#FFFFFF", "#FFFFFF")
        } else {
            themedColor("#F3F3F5", "#36363A")
        },
        content = {
            val tag = tags[index]
            Text(
                modifier = Modifier
                    .wrapContentSize(align = Alignment.Center)
                    .padding(
                        horizontal = tagSizes[1].dp,
                        vertical = tagSizes[2].dp
                    )
                    .requiredWidthIn(max = (maxWidth.element - tagSizes[1] * 2f).coerceAtLeast(1f).dp),
                text = tag,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = textStyle
            )
        }
    )
}
