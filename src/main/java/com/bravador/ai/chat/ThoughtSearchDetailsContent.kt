/*
 * Draws a single-row chip, 28dp high and no wider than the enclosing constraints, that formats the
 * keyword and source counts from searchStats into one label followed by an arrow showing expanded.
 * Tapping the chip runs a ThoughtToggleAction built from expanded and onClick. Colours come from
 * themedSpecColor, and the label and arrow use the same pair.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.o_2
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedSpecColor
import java.util.Locale

class ThoughtSearchDetailsContent(
    private val expanded: Boolean,
    private val onClick: (Boolean) -> Unit,
    private val searchStats: ChatToolSearchSummary,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        val chipLeadingSlot = 20.dp
        val chipLabelStartGap = 10.5f.dp
        // The inset is 20 + 10.5 = 30.5dp; with a maxWidth of 200dp the label may take at most
        // 169.5dp, and below 30.5dp its limit is clamped to zero.
        val chipStartInset = chipLeadingSlot + chipLabelStartGap
        // Width left for the label once the leading slot and gap are taken, never negative
        val maxLabelWidth = (scope.maxWidth - chipStartInset).coerceAtLeast(0.dp)
        val chipShape =
            o_2.c(
                Modifier
                    .widthIn(max = scope.maxWidth)
                    .height(28.dp),
                8f,
            )
        // remember is keyed on expanded and onClick, so a new toggle action is built only when
        // either changes. Padding is applied after clickable, so the padded area lies inside the
        // touch target.
        val chipModifier =
            chipShape.background(themedSpecColor("#F1F1F3", "#3A3A3C")).clickable(
                onClick = remember(expanded, onClick) { ThoughtToggleAction(expanded, onClick) },
                role = Role.Button,
            ).padding(horizontal = 8.dp)

        Row(
            modifier = chipModifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            // Locale.CHINA fixes how %d is rendered whatever the device locale; a single line with
            // an ellipsis cuts the label when large counts overflow maxLabelWidth.
            Text(
                text =
                    String.format(
                        Locale.CHINA,
                        "已搜索%d个关键词，参考%d篇资料",
                        searchStats.keywordCount,
                        searchStats.sourceCount,
                    ),
                modifier = Modifier.widthIn(max = maxLabelWidth),
                color = themedSpecColor("#68717D", "#A6ADB8"),
                fontSize = 14.sp,
                fontWeight = FontWeight(350),
                lineHeight = 22.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The fixed 4dp gap keeps the arrow apart from the end of the label, even when the
            // label is cut.
            Spacer(Modifier.width(4.dp))
            ExpandArrowIcon(
                expanded = this@ThoughtSearchDetailsContent.expanded,
                tint = themedSpecColor("#68717D", "#A6ADB8"),
                arrowSize = 10.5f,
                arrowAlpha = 0.6f,
            )
        }
    }
}
