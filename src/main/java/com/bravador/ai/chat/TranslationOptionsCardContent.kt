/*
 * Renders the body of a translation options card as a scrollable column showing a selectable list
 * of target languages, a progress row or a result message, plus an optional error line. The
 * constructor holds every input, and Content reads them in one pass, keeping no state of its own
 * beyond the scroll and interaction sources. While the list is visible its measured height is
 * written to maxHeightState. While loading, that stored height becomes the column's minimum so the
 * card does not shrink to the size of the progress row. Selection goes out only through
 * onOptionSelected with the row index.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.constants.AppConstants

/**
 * All inputs are plain values read once per composition, and maxHeightState is the only one that
 * Content writes to.
 */
class TranslationOptionsCardContent(
    val isLoading: Boolean,
    val maxHeight: Dp,
    val message: String?,
    val density: Density,
    val maxHeightState: MutableState<Dp>,
    val errorMessage: String?,
    val selectedIndex: Int,
    val selectedColor: Color,
    val onOptionSelected: (Int) -> Unit,
    val textColor: Color,
    val indicatorColor: Color,
) {
    @Composable
    fun ColumnScope.Content() {
        // The minimum is clamped by min() so it never exceeds the maximum: with 180.dp recorded
        // and maxHeight later 150.dp, loading uses 150.dp for both bounds. Outside loading there
        // is no minimum. onSizeChanged sits after heightIn, so the recorded height is already
        // capped at maxHeight.
        val baseModifier = Modifier.fillMaxWidth().heightIn(
            min = if (isLoading) androidx.compose.ui.unit.min(maxHeightState.value, maxHeight) else 0.dp,
            max = maxHeight,
        ).onSizeChanged { size ->
            if (!isLoading && message == null) {
                // The measured height is recorded only while the language list shows. It is
                // converted from pixels to Dp through density, and writing the state here triggers
                // another composition.
                maxHeightState.value = with(density) { size.height.toDp() }
            }
        }.verticalScroll(rememberScrollState())

        Column(
            modifier = baseModifier,
            verticalArrangement = Arrangement.spacedBy(12.dp),
        ) {
            // The list is hidden whenever a message exists or loading runs, so a message with
            // isLoading false takes the list's place.
            if (message == null && !isLoading) {
                Column(
                    modifier = Modifier.selectableGroup(),
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    // A row's position in AppConstants.languageNativeNames is the index compared
                    // with selectedIndex and passed back on click, so an index outside the list
                    // marks no row.
                    AppConstants.languageNativeNames.forEachIndexed { index, language ->
                        val selected = selectedIndex == index
                        // Each row keeps its own interaction source across recompositions. With
                        // indication null a tap draws no ripple, and only the background colour
                        // shows which row is selected.
                        val interactionSource = remember { MutableInteractionSource() }
                        // The rows carry selectable semantics with the radio button role inside
                        // the selectableGroup, and heightIn keeps each row at least 48.dp tall.
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .clip(RoundedCornerShape(14.dp))
                                .background(if (selected) selectedColor else Color.Transparent)
                                .selectable(
                                    selected = selected,
                                    interactionSource = interactionSource,
                                    indication = null,
                                    role = Role.RadioButton,
                                    onClick = { onOptionSelected(index) },
                                )
                                .heightIn(min = 48.dp)
                                .padding(horizontal = 12.dp),
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // Weight 1f gives the label all free width, which pushes the indicator
                            // to the row's end.
                            Text(
                                text = language,
                                modifier = Modifier.weight(1f),
                                color = textColor,
                                fontSize = 16.sp,
                                fontWeight = FontWeight.Normal,
                            )
                            ChatModelSelectionIndicator(
                                selected = selected,
                                fillColor = textColor,
                                checkColor = Color.White,
                                strokeColor = indicatorColor,
                                borderWidth = 1.0.dp,
                                checkStrokeWidth = 1.3.dp,
                            )
                        }
                    }
                }
            }

            // isLoading and message are checked separately, so the progress row and the message
            // can both appear at once.
            if (isLoading) {
                Row(
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = textColor,
                        strokeWidth = 2.dp,
                        trackColor = Color.Transparent,
                    )
                    // The fixed label carries a test tag so tests can find the progress state.
                    Text(
                        text = "正在翻译",
                        modifier = Modifier.testTag("translation-progress"),
                        color = textColor,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Normal,
                    )
                }
            }

            if (message != null) {
                Text(
                    text = message,
                    modifier = Modifier.fillMaxWidth(),
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                )
            }

            // The error line does not depend on the other branches and can appear under the list,
            // the progress row or the message.
            if (errorMessage != null) {
                Text(errorMessage, color = MaterialTheme.colorScheme.error)
            }
        }
    }
}
