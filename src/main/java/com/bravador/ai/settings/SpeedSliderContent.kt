/*
 * Draws a rounded white card with a detent slider over the speed options and a row of their labels
 * below it. The shared MutableFloatState holds the slider position as a float index into items.
 * The slider reads that state, and one callback writes the value straight back. Another callback
 * snaps the value to a whole index and passes the matching option to onSpeedChange. The
 * highlighted label and the slider's spoken value are worked out from the same state on each
 * recomposition.
 */
package com.bravador.ai.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.bravador.ai.chat.TtsSpeedOption
import com.bravador.ai.hexColor

import kotlin.math.roundToInt

class SpeedSliderContent(
    val items: List<TtsSpeedOption>,
    val speedState: MutableFloatState,
    val onSpeedChange: (TtsSpeedOption) -> Unit,
    val selectedColor: Color,
    val normalColor: Color
) {

    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(18.dp))
                .background(hexColor("#FFFFFF"))
                .padding(horizontal = 16.dp, vertical = 12.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp)
        ) {
            // The value is rounded and capped only from above. With 3 items, 2.6 rounds to 3 and
            // is capped to 2. With no items, lastIndex is -1, so the index becomes -1.
            val selectedIndex = speedState.floatValue.roundToInt().coerceAtMost(items.lastIndex)
            // getOrNull turns a missing or negative index into null, so the label falls back to an
            // empty string.
            val selectedLabel = items.getOrNull(selectedIndex)?.label ?: ""
            val labelRowHeight = 22.dp
            val thumbWidth = 34.dp
            // Both callbacks are remembered against their keys and rebuilt only when speedState,
            // items or onSpeedChange change. The first keeps the position exactly as given, while
            // the second settles it on a stop.
            SettingsDetentSlider(
                speedState.floatValue,
                items.size,
                remember(speedState) {
                    { value: Float -> speedState.floatValue = value }
                },
                remember(speedState, items, onSpeedChange) {
                    { value: Float ->
                        val index = value.roundToInt().coerceAtMost(items.lastIndex)
                        // Writing back the rounded index puts the thumb exactly on a stop, for
                        // example 1.4 becomes 1.0.
                        speedState.floatValue = index.toFloat()
                        // An index with no option behind it, as with an empty list, reports
                        // nothing.
                        items.getOrNull(index)?.let(onSpeedChange)
                    }
                },
                description = "朗读倍速",
                valueDescription = selectedLabel,
                modifier = Modifier.fillMaxWidth(),
                trackHeight = 2.dp,
                thumbSize = thumbWidth,
                tickHeight = 9.dp,
                trackAlpha = 0.1f,
                tickWidth = 2.dp,
                thumbBorderWidth = 2.dp,
            )
            // Labels are inset by half a thumb so each one sits under its stop.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(labelRowHeight)
                    .padding(horizontal = thumbWidth / 2),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Labels are spaced evenly in list order, and the one at selectedIndex takes
                // selectedColor.
                items.forEachIndexed { index, option ->
                    Text(
                        text = option.label,
                        color = if (index == selectedIndex) selectedColor else normalColor,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Normal
                    )
                }
            }
        }
    }
}
