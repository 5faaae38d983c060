/*
 * Builds the body of a thinking-strength dialog as a scrollable column: a title with a reset
 * button, a row naming the model with an info button, a detent slider over settings.levels, and
 * cancel and confirm buttons. Two MutableState values carry the selection between these parts:
 * sliderValue holds the slider position as a float index, or null to fall back to defaultStrength,
 * and strengthText holds the chosen level string. The reset button and slider callbacks write
 * both, confirm hands strengthText.value to onConfirm, and cancel only calls onCancel. The caller
 * owns both states and renders the content by calling invoke inside a composition.
 */
package com.bravador.ai.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.outlined.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.bravador.ai.settings.SettingsDetentSlider

/**
 * All layout inputs, state and callbacks arrive through the constructor, so the class keeps
 * nothing of its own beyond the two MutableState references it writes.
 */
class ThinkingDialogContent(
    private val minHeight: Dp,
    private val defaultStrength: Int,
    private val settings: ThinkingOptions,
    private val sliderValue: MutableState<Float?>,
    private val strengthText: MutableState<String?>,
    private val modelName: String,
    private val accentColor: Color,
    private val titleStyle: TextStyle,
    private val iconColor: Color,
    private val bodyStyle: TextStyle,
    private val labels: ModelInfo,
    private val onModelInfoClick: () -> Unit,
    private val cornerShape: RoundedCornerShape,
    private val onCancel: () -> Unit,
    private val buttonColor: Color,
    private val onConfirm: (String?) -> Unit,
    private val buttonTextStyle: TextStyle,
    private val useDarkText: Boolean,
) {
    /**
     * Reads sliderValue and strengthText during composition, so writes from the reset button or
     * the slider recompose the reset state, its tint and the slider position.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier = Modifier
                .verticalScroll(rememberScrollState())
                .padding(start = 24.dp, top = 8.dp, end = 24.dp, bottom = 20.dp),
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = minHeight),
                contentAlignment = Alignment.Center,
            ) {
                // Horizontal padding of minHeight on both sides keeps the centred title clear of
                // the reset button, which is a minHeight square aligned to the end of the same
                // box.
                Text(
                    text = "\u601d\u8003\u5f3a\u5ea6",
                    modifier = Modifier
                        .padding(horizontal = minHeight)
                        .semantics { heading() },
                    style = titleStyle,
                )
                // Reset is enabled whenever the current text differs from the default, including
                // when strengthText is still null and the default is not.
                val canReset = strengthText.value != settings.defaultLevel
                val resetModifier = Modifier
                    .align(Alignment.CenterEnd)
                    .size(minHeight)
                    .testTag("thinking-reset")

                // The slider index comes from the default's position in levels; for levels
                // ["a","b","c"] and default "b" it becomes 1f, and if the default is absent
                // indexOf gives -1, so sliderValue becomes null and the slider falls back to
                // defaultStrength.
                IconButton(
                    // Restores the default thinking strength.
                    onClick = {
                        strengthText.value = settings.defaultLevel
                        sliderValue.value = settings.levels.indexOf(settings.defaultLevel).takeIf { it >= 0 }?.toFloat()
                    },
                    modifier = resetModifier,
                    enabled = canReset,
                ) {
                    // Tint repeats the canReset test, dimming the icon to 38% alpha whenever the
                    // button is disabled.
                    Icon(
                        imageVector = Icons.Filled.Refresh,
                        contentDescription = null,
                        tint = if (strengthText.value != settings.defaultLevel) iconColor else iconColor.copy(alpha = 0.38f),
                    )
                }
            }
            // The left cluster takes the remaining width through weight, while the model name at
            // the end is capped at 106dp, so a long name there cannot crowd out the info button.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = minHeight),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Row(
                    modifier = Modifier.weight(1f),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // modelDisplayName receives labels.modelId; its result is shown here, while
                    // the constructor's modelName appears separately at the end of the row.
                    val displayName = modelDisplayName(labels.modelId)

                    // With fill set to false, the name shrinks to its content and ellipsizes on
                    // one line instead of stretching, so the info button sits right after the
                    // text.
                    Text(
                        text = displayName,
                        modifier = Modifier.weight(1f, fill = false),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = bodyStyle,
                    )
                    val infoModifier = Modifier
                        .size(minHeight)
                        .testTag("thinking-model-info")

                    IconButton(
                        onClick = onModelInfoClick,
                        modifier = infoModifier,
                    ) {
                        Icon(
                            imageVector = Icons.Outlined.Info,
                            contentDescription = null,
                            tint = iconColor,
                        )
                    }
                }
                Text(
                    text = modelName,
                    modifier = Modifier.widthIn(max = 106.dp),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = bodyStyle,
                )
            }
            Spacer(Modifier.height(8.dp))

            // Position falls back to defaultStrength when no index has been stored; with
            // sliderValue null and defaultStrength 2 the slider starts at 2f.
            val sliderPosition = sliderValue.value ?: defaultStrength.toFloat()
            // One segment per level, so slider indices line up with positions in settings.levels.
            val sliderSegments = settings.levels.size
            // Arguments are positional; the first and third callbacks store the raw float, and the
            // second takes an index, copies levels[index] into strengthText when that index exists
            // and stores the index as the new position.
            SettingsDetentSlider(
                sliderPosition,
                sliderSegments,
                { sliderValue.value = it },
                { index: Int ->
                    settings.levels.getOrNull(index)?.let { strengthText.value = it }
                    // This runs even when getOrNull returns null, so an index past the end of
                    // levels still moves sliderValue while strengthText keeps its previous value.
                    sliderValue.value = index.toFloat()
                },
                { sliderValue.value = it },
                "\u601d\u8003\u5f3a\u5ea6",
                modelName,
                Modifier
                    .fillMaxWidth()
                    .testTag("thinking-slider"),
                labelWidth = 30.dp,
                valueWidth = 34.dp,
                snapFraction = 0.04f,
                activeColor = accentColor,
                showValue = true,
            )
            Spacer(Modifier.height(20.dp))

            // Both buttons get weight 1f, so they split the row equally with 12dp between them.
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Cancel is drawn on accentColor with normal font weight and only invokes
                // onCancel, leaving both states as they are.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 50.dp)
                        .clip(cornerShape)
                        .background(accentColor)
                        .clickable(role = Role.Button, onClick = onCancel)
                        .testTag("thinking-cancel"),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "\u53d6\u6d88",
                        style = buttonTextStyle.copy(fontWeight = FontWeight.Normal),
                    )
                }
                // The click reads strengthText.value at that moment, so onConfirm receives
                // whatever the reset button or slider last set, or null if nothing has set it.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 50.dp)
                        .clip(cornerShape)
                        .background(buttonColor)
                        .clickable(role = Role.Button) { onConfirm(strengthText.value) }
                        .testTag("thinking-confirm"),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(
                        text = "\u786e\u8ba4",
                        color = if (useDarkText) Color.Black else Color.White,
                        style = buttonTextStyle,
                    )
                }
            }
        }
    }
}
