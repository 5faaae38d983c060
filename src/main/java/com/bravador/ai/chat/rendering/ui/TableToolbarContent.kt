/*
 * Renders a table of strings as a scrollable grid of fixed-width text cells, optionally
 * highlighting the first row. With kind 0, Content wraps the grid in a rounded, themed Surface. It
 * does this by creating a second instance with kind 1 and the same table. Any other kind renders
 * the bare grid.
 */
package com.bravador.ai.chat.rendering.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedSpecColor

@Suppress("FunctionName")
internal class TableToolbarContent(
    private val table: List<List<String>>,
    private val kind: Int,
    private val highlightColor: Color,
    private val headerRow: Boolean,
) {
    @Composable
    fun Content() {
        // Only kind 0 adds the card, and the nested instance uses 1, so the wrapping happens
        // exactly once.
        if (kind == 0) {
            Surface(
                shape = RoundedCornerShape(14.dp),
                color = themedSpecColor("#FFFFFF", "#303030"),
                tonalElevation = 0.dp,
            ) {
                TableToolbarContent(table, 1, highlightColor, headerRow).Content()
            }
        } else {
            // Height is capped at 600dp and both axes scroll. Padding comes after the scroll
            // modifiers, so it scrolls with the cells. A three-column row is 420dp of cells plus
            // 32dp of padding.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(max = 600.dp)
                    .horizontalScroll(rememberScrollState())
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp),
            ) {
                // Rows are not padded to a common length, so a short row simply ends early. Only
                // row 0 gets highlightColor, and only when headerRow is set.
                table.forEachIndexed { index, row ->
                    Row(
                        modifier = Modifier.background(
                            if (headerRow && index == 0) highlightColor else Color.Transparent,
                        ),
                        verticalAlignment = Alignment.Top,
                    ) {
                        row.forEach { cell ->
                            Text(
                                text = cell,
                                modifier = Modifier
                                    .width(140.dp)
                                    .padding(horizontal = 8.dp, vertical = 12.dp),
                                color = themedSpecColor("#202124", "#FFFFFF"),
                                fontSize = 13.sp,
                                fontWeight = if (headerRow && index == 0) FontWeight(400) else FontWeight.Normal,
                            )
                        }
                    }
                }
            }
        }
    }
}
