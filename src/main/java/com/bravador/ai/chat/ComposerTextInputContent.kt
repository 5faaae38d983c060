/*
 * Draws the chat composer's input row: an optional read-only skill chip, then a weighted box that
 * lays a placeholder and the caller's inner content over each other. The class is itself a
 * composable function that takes that inner content, the same shape as the decorationBox parameter
 * of Compose's BasicTextField. Every size, offset and placeholder style comes from layoutSpec and
 * the other values fixed when the object is built.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

internal class ComposerTextInputContent(
    val layoutSpec: ChatComposerTextInputLayout,
    val skill: ArtifactRef?,
    val text: String,
    val textStyle: TextStyle,
    val textColor: Color,
    val placeholder: String,
) : @Composable (@Composable () -> Unit) -> Unit {

    @Composable
    override operator fun invoke(inner: @Composable () -> Unit) {
        val layout = layoutSpec
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(min = layout.minHeightDp.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The chip gets no dismiss callback.
            if (skill != null) {
                ComposerSkillChip(
                    skill = skill,
                    onDismiss = null,
                )
            }
            // Weight 1 gives this box the width left after the chip and the 8dp spacing. A
            // layoutSpec textOffsetDp takes priority; otherwise the content moves up 4dp when
            // there is no chip and stays in place when there is one, so a null offset with no
            // skill gives -4.dp.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = layout.minHeightDp.dp)
                    .offset(y = (layout.textOffsetDp ?: if (skill != null) 0 else -4).dp),
                contentAlignment = Alignment.CenterStart,
            ) {
                // The placeholder shows only while there is neither text nor a skill chip.
                if (text.isEmpty() && skill == null) {
                    // The placeholder keeps textStyle but takes its color from textColor, and its
                    // size, weight, line height and line limit from layoutSpec, adding an ellipsis
                    // past placeholderMaxLines.
                    Text(
                        text = placeholder,
                        style = textStyle.copy(
                            color = textColor,
                            fontSize = layout.placeholderFontSizeSp.sp,
                            fontWeight = FontWeight(layout.placeholderFontWeight),
                            lineHeight = layout.placeholderLineHeightSp.sp,
                        ),
                        maxLines = layout.placeholderMaxLines,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                // The inner content is drawn after the placeholder in the same CenterStart box, so
                // the two overlap instead of stacking.
                inner()
            }
        }
    }
}
