/*
 * Shows a dialog for choosing a model's thinking level on a stepped slider. The levels come from
 * findThinkingSelection, and the dialog renders nothing when that returns null. The committed
 * choice is kept in selectedKey. A drag in progress is kept separately as a raw float in
 * sliderIndex, and only on release is it snapped to the nearest level and written to selectedKey.
 * Confirm passes the committed key to onConfirm, while Cancel and the title row only call their
 * callbacks. Colors depend on whether the background luminance counts as dark.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Slider
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.hideFromAccessibility
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.backgroundLuminance
import com.bravador.ai.colorForMode
import com.bravador.ai.themedColor
import kotlin.math.roundToInt

@Composable fun ChatModelThinkingDialog(
    model: ChatModel,
    initialLevel: String,
    onModelInfo: () -> Unit,
    onCancel: () -> Unit,
    onConfirm: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The early return also guarantees at least two levels. So lastIndex is at least 1 and the
    // slider's steps value (size - 2) is never negative.
    val requestedLevel = model.findThinkingSelection() ?: return
    val availableLevels = requestedLevel.levels
    // Keyed on model and initialLevel, so opening the dialog for another model or with another
    // initial level resets the committed selection.
    var selectedKey by remember(model, initialLevel) {
        mutableStateOf(requestedLevel.findLevel(initialLevel))
    }
    // If selectedKey matches no level, indexOfFirst returns -1 and coerceAtLeast(0) falls back to
    // the first level.
    val selectedIndex = availableLevels.indexOfFirst {
        it.key == selectedKey
    }.coerceAtLeast(0)
    // Null means no drag is in progress. While dragging it holds the slider's unrounded position.
    var sliderIndex by remember(model, requestedLevel) {
        mutableStateOf<Float?>(null)
    }
    // During a drag the shown level follows the thumb. With 4 levels, a position of 2.6 rounds to
    // index 3, and coerceIn clamps the result to 0..3.
    val displayIndex = when (val index = sliderIndex) {
        null -> selectedIndex
        else -> index.roundToInt()
            .coerceIn(0, availableLevels.lastIndex)
    }
    // The title label updates live while dragging, before anything is committed.
    val currentLabel = availableLevels[displayIndex].label
    val optionIconTint = themedColor("#000000", "#FFFFFF")
    val optionMetaColor = themedColor("#5F6673", "#CFCFCF")
    // isDark is true when the background luminance is below 0.5. It also sets the highlight and
    // border alphas and the text color of the confirm button.
    val isDark = backgroundLuminance(MaterialTheme) < 0.5f
    val dialogBackground = colorForMode("#FFFFFF", "#3A3A3A", isDark)
    // This translucent tint is the background of the cancel button.
    val optionHighlight = optionIconTint.copy(
        alpha = if (isDark) 0.12f else 0.09f,
    )
    val dialogShape = RoundedCornerShape(30.dp)
    val optionShape = RoundedCornerShape(16.dp)
    val sliderHeight = 48.dp
    val titleTextStyle = TextStyle(
        fontSize = 17.sp,
        fontWeight = FontWeight.Medium,
    )
    val sectionTextStyle = TextStyle(
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
    )
    val metaTextStyle = TextStyle(
        fontSize = 15.sp,
    )
    // The surface is capped at 320dp wide and carries a low-alpha shadow and a hairline border.
    // Its semantics are hidden from accessibility services.
    Surface(
        modifier = modifier
            .widthIn(max = 320.dp)
            .fillMaxWidth()
            .shadow(
                elevation = 8.dp,
                shape = dialogShape,
                clip = false,
                ambientColor = Color.Black.copy(alpha = 0.035f),
                spotColor = Color.Black.copy(alpha = 0.035f),
            )
            .border(
                width = 0.5.dp,
                color = optionIconTint.copy(
                    alpha = if (isDark) 0.16f else 0.08f,
                ),
                shape = dialogShape,
            )
            .testTag("thinking-dialog")
            .semantics { hideFromAccessibility() },
        shape = dialogShape,
        color = dialogBackground,
        contentColor = optionIconTint,
    ) {
        Column(
            modifier = Modifier.padding(16.dp),
        ) {
            // Tapping the title row, which shows the current level label, calls onModelInfo.
            Row(
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .clickable(onClick = onModelInfo),
            ) {
                Text(
                    text = currentLabel,
                    style = titleTextStyle,
                )
            }
            // With n levels the range 0..n-1 and n-2 steps give one stop per level. For example, 5
            // levels give the range 0..4 with 3 steps, so the stops are 0, 1, 2, 3 and 4.
            Slider(
                value = sliderIndex ?: selectedIndex.toFloat(),
                onValueChange = { sliderIndex = it },
                onValueChangeFinished = {
                    sliderIndex?.let { value ->
                        val newIndex = value.roundToInt().coerceIn(0, availableLevels.lastIndex)
                        // The key is committed only when the drag ends. Resetting sliderIndex to
                        // null afterwards makes the display read selectedIndex again.
                        selectedKey = availableLevels[newIndex].key
                    }
                    sliderIndex = null
                },
                valueRange = 0f..availableLevels.lastIndex.toFloat(),
                steps = availableLevels.size - 2,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(sliderHeight),
            )
            // The ends of the slider are labeled with the first and last level labels.
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                modifier = Modifier.fillMaxWidth(),
            ) {
                Text(
                    text = availableLevels.first().label,
                    style = metaTextStyle,
                    color = optionMetaColor,
                )
                Text(
                    text = availableLevels.last().label,
                    style = metaTextStyle,
                    color = optionMetaColor,
                )
            }
            Row(
                horizontalArrangement = Arrangement.spacedBy(10.dp),
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 10.dp),
            ) {
                Button(
                    onClick = onCancel,
                    shape = optionShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = optionHighlight,
                        contentColor = optionIconTint,
                    ),
                    modifier = Modifier.weight(1.0f),
                ) {
                    Text(
                        text = stringResource(android.R.string.cancel),
                        style = sectionTextStyle,
                    )
                }
                // Sends the committed key. If the slider was never moved, this is the key resolved
                // from initialLevel. The button inverts the cancel colors, using the tint as
                // background with black text in dark mode and white text in light mode.
                Button(
                    onClick = { onConfirm(selectedKey) },
                    shape = optionShape,
                    colors = ButtonDefaults.buttonColors(
                        containerColor = optionIconTint,
                        contentColor = if (isDark) Color.Black else Color.White,
                    ),
                    modifier = Modifier.weight(1.0f),
                ) {
                    Text(
                        text = stringResource(android.R.string.ok),
                        style = sectionTextStyle,
                    )
                }
            }
        }
    }
}

// Thinking levels are only offered for a concrete model key with at least two levels.
fun ChatModel.findThinkingSelection(): ChatThinking? {
    val key = modelKey
    val selection = thinking
    // All four conditions must hold. For example, modelKey "default" gives null even with 3
    // levels, and any key with only 1 level also gives null.
    if (selection != null && !key.isNullOrEmpty() && key != "default" && selection.levels.size >= 2) {
        return selection
    }
    return null
}
