/*
 * Draws a two-option segmented switch for ChatExecutionMode: a rounded track sits behind a row of
 * equal-width selectable cells, and only the selected cell paints an inset highlight under its
 * label. The caller owns the selection; clicking an unselected cell reports that option through
 * onSelect, while clicking the current one does nothing. Cells are taller than the drawn track, so
 * each touch target reaches 48dp while the visible bar stays 38dp.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.coerceAtLeast
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

@Composable
internal fun ChatExecutionModeButtons(selected: ChatExecutionMode, onSelect: (ChatExecutionMode) -> Unit) {
    // Keep the rounded bar at 38dp and let the transparent hit target extend vertically
    // beyond the 38dp surface. 48dp is the accessible touch minimum used by Material controls.
    val visualHeight = 38.dp
    val touchHeight = 48.dp
    // Extra hit area above and below the bar: (48 - 38) / 2 = 5dp; coerceAtLeast keeps it at zero
    // if the visual height ever exceeds the touch height.
    val verticalBleed = (touchHeight - visualHeight).coerceAtLeast(0.dp) / 2
    // The selected surface is inset from the track and uses a smaller radius so it nests inside it.
    val corner = 14.dp
    // The highlight is 38 - 2 * 4 = 30dp tall with a 14 - 4 = 10dp corner radius, so its curve
    // stays concentric with the track.
    val inset = 4.dp
    val trackColor = themedColor("#F6F6F6", "#34363A")
    val activeColor = themedColor("#202124", "#FFFFFF")
    val activeSurfaceColor = themedColor("#FFFFFF", "#424242")
    val barShape = RoundedCornerShape(corner)

    // Filling the width gives real layout constraints so Text owns a complete line
    // and ellipsizes before wrapping.
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, top = 0.dp, end = 16.dp, bottom = 16.dp - verticalBleed),
        contentAlignment = Alignment.Center
    ) {
        // Declared before the Row, so the track is drawn beneath the cells.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(visualHeight)
                .background(trackColor, barShape)
                .testTag("chat-execution-mode-track")
        )
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .selectableGroup(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // One cell per enum entry in declaration order; weight(1f) splits the width equally
            // among them.
            ChatExecutionMode.entries.forEach { option ->
                val isSelected = option == selected
                // Clipping to the bar shape keeps the click area rounded; indication is null, so
                // presses show no ripple, and the onClick guard stops a repeat selection from
                // calling onSelect.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = touchHeight)
                        .clip(barShape)
                        .selectable(
                            selected = isSelected,
                            interactionSource = null,
                            indication = null,
                            role = Role.Tab,
                            onClick = { if (!isSelected) onSelect(option) }
                        ),
                    contentAlignment = Alignment.Center
                ) {
                    if (isSelected) {
                        // Centred in the 48dp cell, this 30dp highlight lines up with the centred
                        // 38dp track, inset 6dp from the cell's sides.
                        Box(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 6.dp, vertical = 0.dp)
                                .height(visualHeight - inset * 2)
                                .background(activeSurfaceColor, RoundedCornerShape(corner - inset))
                        )
                    }
                    // Both cells use the same text colour, so the highlight alone marks the
                    // selection.
                    Text(
                        text = when (option) {
                            ChatExecutionMode.Conversation -> "AI对话"
                            ChatExecutionMode.Task -> "云端任务"
                        },
                        color = activeColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal,
                        maxLines = 1,
                        softWrap = false,
                        overflow = TextOverflow.Ellipsis
                    )
                }
            }
        }
    }
}
