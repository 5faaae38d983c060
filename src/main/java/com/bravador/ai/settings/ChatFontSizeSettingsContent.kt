/*
 * Builds a chat font-size settings page as two white rounded cards in a scrolling column: a
 * preview card whose text is scaled by fontSize, and a control card with a follow-system switch
 * and a detent slider. Every user choice goes out through onSettingsChange as a new
 * ChatFontSizePreference copied from settings with one field changed. While the thumb moves, the
 * slider writes only the caller-owned sliderValue and dragging states. The instance is invoked
 * inside a BoxWithConstraintsScope so the preview can be sized from the height available.
 */
package com.bravador.ai.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor
import com.bravador.ai.chat.ChatFontSizePreference
import com.bravador.ai.spFromScaled
import androidx.compose.foundation.clickable
import kotlin.math.roundToInt
import app.constants.AppConstants

/**
 * Holds everything the page shows as constructor values. The class writes only to sliderValue and
 * dragging. settings is read to build each new preference, so the field a control does not change
 * keeps its current value.
 */
internal class ChatFontSizeSettingsContent(
    private val fontSize: Float,
    private val onSettingsChange: (ChatFontSizePreference) -> Unit,
    private val settings: ChatFontSizePreference,
    private val secondaryTextColor: Color,
    private val sliderValue: MutableFloatState,
    private val previewText: String,
    private val dragging: MutableState<Boolean>
) {
    /**
     * Being an operator invoke, an instance is called like a composable function. From the scope
     * it uses only maxHeight. Example: with 800dp available the subtraction gives 800 - 310 =
     * 490dp of minimum height. With 600dp it gives 290dp, so the 360dp floor applies.
     */
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // The preview panel fills the height left over by the rest of the page, but never less than 360dp.
        val panelMinHeight = maxOf(
            360.dp,
            scope.maxHeight - 210.dp - 12.dp - 72.dp - 16.dp
        )
        // The 12dp top padding, 72dp bottom padding and 16dp spacing here match three of the
        // amounts subtracted above. The scroll lets the page grow past the screen when the 360dp
        // floor plus the control card do not fit.
        Column(
            modifier = Modifier
                .fillMaxSize()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .padding(top = 12.dp, bottom = 72.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // Only a minimum height is set, so a large font size can make the card taller than
            // panelMinHeight rather than clipping the preview text.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = panelMinHeight)
                    .background(hexColor("#FFFFFF"), RoundedCornerShape(22.dp))
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(32.dp)
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.Top
                ) {
                    // The weighted spacer pushes the bubble to the right edge. Together with the
                    // sharp 2dp top-end corner, this draws it as an outgoing chat message.
                    Spacer(modifier = Modifier.weight(1f))
                    Text(
                        text = "帮我预览一下字号大小",
                        modifier = Modifier
                            .heightIn(min = 48.dp)
                            .background(
                                themedColor("#0088FE", "#0088FE"),
                                RoundedCornerShape(
                                    topStart = 16.dp,
                                    topEnd = 2.dp,
                                    bottomEnd = 16.dp,
                                    bottomStart = 16.dp
                                )
                            )
                            .padding(horizontal = 11.dp, vertical = 8.dp),
                        color = themedColor("#FFFFFF", "#FFFFFF"),
                        fontSize = spFromScaled(fontSize, 16),
                        fontWeight = FontWeight(400),
                        lineHeight = spFromScaled(fontSize, 25)
                    )
                }
                Text(
                    text = "你可以通过拖动下面的滑块来设置字号大小。设置后会改变对话正文的字号大小，如果在使用过程中遇到问题，可以向我们反馈。",
                    color = hexColor("#202124"),
                    fontSize = spFromScaled(fontSize, 17),
                    fontWeight = FontWeight.Normal,
                    lineHeight = spFromScaled(fontSize, 28)
                )
                // Takes whatever height the card has beyond its content, so the bubble and
                // paragraph stay at the top when panelMinHeight is larger than they need.
                Spacer(modifier = Modifier.weight(1f))
            }

            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(hexColor("#FFFFFF"), RoundedCornerShape(22.dp))
                    .padding(20.dp),
                verticalArrangement = Arrangement.spacedBy(18.dp)
            ) {
                // The whole row is a click target with the switch role. Tapping anywhere in it
                // flips followsSystem and keeps levelIndex unchanged.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .heightIn(min = 52.dp)
                        .clickable(
                            role = Role.Switch,
                            onClick = {
                                onSettingsChange(ChatFontSizePreference(!settings.followsSystem, settings.levelIndex))
                            }
                        ),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Read once so the switch and its surrounding row agree on the state within
                    // one composition.
                    val followsSystem = settings.followsSystem
                    Column(
                        modifier = Modifier.weight(1f),
                        verticalArrangement = Arrangement.spacedBy(5.dp)
                    ) {
                        Text(
                            text = "跟随系统",
                            color = hexColor("#202124"),
                            fontSize = 17.sp,
                            fontWeight = FontWeight.Medium
                        )
                        Text(
                            text = "开启后字体大小将跟随系统设置",
                            color = secondaryTextColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal
                        )
                    }
                    // The switch reports the new checked value directly. The row click above
                    // computes the same result by negating settings.followsSystem. The trailing
                    // positional values are size parameters of SettingsBinarySwitch.
                    SettingsBinarySwitch(
                        checked = followsSystem,
                        onCheckedChange = { checked: Boolean ->
                            onSettingsChange(ChatFontSizePreference(checked, settings.levelIndex))
                        },
                        "跟随系统",
                        Modifier,
                        54.dp,
                        32.dp,
                        26.dp,
                        44.dp
                    )
                }
                HorizontalDivider(color = hexColor("#D9DDE7"))

                Column(
                    verticalArrangement = Arrangement.spacedBy(6.dp)
                ) {
                    // One detent per size in fontSizeScales. Dragging only writes sliderValue; the
                    // preference is saved once, in onValueChangeFinished, with the level the slider
                    // settled on. The slider is disabled while the size follows the system.
                    SettingsDetentSlider(
                        value = sliderValue.floatValue,
                        detentCount = AppConstants.fontSizeScales.size,
                        onValueChange = { value: Float -> sliderValue.floatValue = value },
                        onValueChangeFinished = { value: Float ->
                            onSettingsChange(ChatFontSizePreference(settings.followsSystem, value.roundToInt()))
                        },
                        onDraggingChange = { isDragging: Boolean -> dragging.value = isDragging },
                        description = "字体大小",
                        valueDescription = previewText,
                        modifier = Modifier.fillMaxWidth().alpha(if (settings.followsSystem) 0.45f else 1.0f),
                        enabled = !settings.followsSystem,
                        trackHeight = 16.dp,
                        thumbSize = 34.dp,
                        touchTargetHeight = 44.dp,
                        trackAlpha = 0.1f,
                        thumbDotRadius = 3.dp,
                        thumbBorderWidth = 2.dp
                    )
                    // The Box stacks two layers: previewText centered across the full width, and a
                    // row with a small A at the left end and a large A at the right end.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .alpha(if (settings.followsSystem) 0.45f else 1f),
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = previewText,
                            color = secondaryTextColor,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Center
                        )
                        Row(
                            modifier = Modifier.fillMaxWidth(),
                            verticalAlignment = Alignment.Bottom
                        ) {
                            Text(text = "A", color = secondaryTextColor, fontSize = 17.sp)
                            Spacer(modifier = Modifier.weight(1f))
                            Text(text = "A", color = secondaryTextColor, fontSize = 28.sp)
                        }
                    }
                }
            }
        }
    }
}
