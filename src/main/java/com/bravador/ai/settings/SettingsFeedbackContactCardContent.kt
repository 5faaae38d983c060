/*
 * Renders a feedback contact card: a method picker, a one-line contact field and a consent toggle,
 * with a small stroked check mark drawn for the toggle. The card holds only the chosen method and
 * whether the picker menu is open. The contact text and the consent flag come from the caller, and
 * every edit goes back out through the callbacks. Choosing a method sets the keyboard type for the
 * field. The consent flag turns the field on or off and controls how the round indicator is drawn.
 */
package com.bravador.ai.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Text
import androidx.compose.material3.VerticalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import com.bravador.ai.themedColor

/**
 * Draws a check mark as three points placed at fractions of the canvas size, so it scales with the
 * modifier. For the 8dp size used below, the points fall at about (0.8, 4), (3.2, 6.4) and (7.2,
 * 1.6) dp, giving a short stroke down and a long stroke up.
 */
@Composable
fun FeedbackSelectionCheck(color: Color, modifier: Modifier) {
    androidx.compose.foundation.Canvas(
        modifier = modifier,
        onDraw = {
            val path = Path().apply {
                moveTo(size.width * 0.1f, size.height * 0.5f)
                lineTo(size.width * 0.4f, size.height * 0.8f)
                lineTo(size.width * 0.9f, size.height * 0.2f)
            }
            drawPath(path, color = color, style = Stroke(width = 1.5.dp.toPx(), cap = StrokeCap.Round))
        }
    )
}

/**
 * The contact text and allowContact are controlled by the caller, so the field and the toggle only
 * change when the caller feeds back the values it receives in onContactChange and
 * onAllowContactChange. The three nullable callbacks are optional and are skipped when null.
 */
@Composable
fun SettingsFeedbackContactCard(
    contact: String,
    allowContact: Boolean,
    onContactChange: (String) -> Unit,
    onAllowContactChange: (Boolean) -> Unit,
    onMethodSelect: ((FeedbackContactMethod) -> Unit)?,
    onFocusChange: ((Boolean) -> Unit)?,
    onLayout: ((LayoutCoordinates) -> Unit)?
) {
    // The selected method is kept inside this composable and starts as Wechat. It survives
    // recomposition, and the parent only learns the choice through onMethodSelect.
    val method = remember { mutableStateOf(FeedbackContactMethod.Wechat) }
    val menuExpanded = remember { mutableStateOf(false) }
    val secondaryTextColor = Color(SettingsFeedbackStyle.primary().toULong())
    val labelColor = Color(SettingsFeedbackStyle.secondary().toULong())
    val fieldBackground = themedColor("#EFEFF0", "#474747")
    val dividerColor = Color(SettingsFeedbackStyle.separator().toULong())
    val menuBackground = Color(SettingsFeedbackStyle.surface().toULong())

    // onGloballyPositioned comes before clip and padding, so the coordinates it reports cover the
    // whole outer card, not the padded content area.
    Column(
        modifier = androidx.compose.ui.Modifier
            .fillMaxWidth()
            .onGloballyPositioned { onLayout?.invoke(it) }
            .clip(RoundedCornerShape(26.dp))
            .background(menuBackground)
            .padding(start = 16.dp, top = 12.dp, end = 16.dp, bottom = 8.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        Text(text = "联系方式", color = secondaryTextColor, style = SettingsFeedbackStyle.createDefaultTextStyle(15, 0, 6))

        Row(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .height(48.dp)
                .clip(RoundedCornerShape(10.dp))
                .background(fieldBackground)
                .padding(horizontal = 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The Box wraps both the trigger row and the DropdownMenu, so the menu opens anchored
            // to the 58dp trigger rather than to the whole field row.
            androidx.compose.foundation.layout.Box(contentAlignment = Alignment.TopStart) {
                // Tapping anywhere in the fixed 58dp area opens the menu. The indication is null,
                // so no ripple is shown.
                Row(
                    modifier = androidx.compose.ui.Modifier
                        .width(58.dp)
                        .fillMaxHeight()
                        .clickable(
                            interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() },
                            indication = null,
                            onClick = { menuExpanded.value = true }
                        )
                        .semantics { },
                    horizontalArrangement = Arrangement.spacedBy(5.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Text(text = method.value.label, color = secondaryTextColor, style = SettingsFeedbackStyle.createDefaultTextStyle(16, 0, 6))
                    // Downward arrow next to the selected method
                    androidx.compose.foundation.Canvas(
                        modifier = androidx.compose.ui.Modifier.size(8.dp, 5.dp),
                        onDraw = {
                            val path = Path().apply {
                                // Draws a filled downward triangle across the 8x5 dp canvas: the
                                // top edge spans the full width and the tip sits at (4, 5) dp.
                                moveTo(0f, 0f)
                                lineTo(size.width, 0f)
                                lineTo(size.width / 2f, size.height)
                                close()
                            }
                            drawPath(path, color = secondaryTextColor)
                        }
                    )
                }

                // Picking an entry updates the local method, closes the menu, and only then
                // notifies the caller. Dismissing the menu without picking leaves the method as it
                // was.
                DropdownMenu(
                    expanded = menuExpanded.value,
                    onDismissRequest = { menuExpanded.value = false },
                    shape = RoundedCornerShape(18.dp),
                    containerColor = menuBackground,
                    tonalElevation = 0.dp,
                    shadowElevation = 8.dp,
                    content = {
                        FeedbackContactMethod.entries.forEach { option ->
                            DropdownMenuItem(
                                text = { Text(text = option.label, color = secondaryTextColor) },
                                onClick = {
                                    method.value = option
                                    menuExpanded.value = false
                                    onMethodSelect?.invoke(option)
                                }
                            )
                        }
                    }
                )
            }

            // The divider and the 8dp spacer come between the fixed picker width and the text
            // field. The field's weight(1f) takes whatever width is left.
            VerticalDivider(modifier = androidx.compose.ui.Modifier.height(24.dp), thickness = 0.5.dp, color = dividerColor)
            androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(8.dp))

            // The field is disabled while allowContact is false, so no contact can be typed until
            // consent is given. The text that was already entered stays visible.
            BasicTextField(
                value = contact,
                onValueChange = onContactChange,
                modifier = androidx.compose.ui.Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .onFocusChanged { onFocusChange?.invoke(it.isFocused) },
                enabled = allowContact,
                textStyle = SettingsFeedbackStyle.createDefaultTextStyle(16, 0, 6).copy(color = secondaryTextColor),
                keyboardOptions = androidx.compose.foundation.text.KeyboardOptions(keyboardType = method.value.keyboardType),
                singleLine = true,
                cursorBrush = androidx.compose.ui.graphics.SolidColor(secondaryTextColor),
                decorationBox = { innerTextField ->
                    androidx.compose.foundation.layout.Box(
                        modifier = androidx.compose.ui.Modifier.fillMaxHeight(),
                        contentAlignment = Alignment.CenterStart
                    ) {
                        // The decoration Box fills the height and centers the text, so the single
                        // line sits in the middle of the 48dp row.
                        innerTextField()
                    }
                }
            )
        }

        // The whole row is one toggleable with the checkbox role, so tapping either the circle or
        // the label flips consent. The new value is passed straight to onAllowContactChange.
        Row(
            modifier = androidx.compose.ui.Modifier
                .fillMaxWidth()
                .heightIn(min = 24.dp)
                .toggleable(
                    value = allowContact,
                    interactionSource = remember { androidx.compose.foundation.interaction.MutableInteractionSource() },
                    indication = null,
                    role = androidx.compose.ui.semantics.Role.Checkbox,
                    onValueChange = onAllowContactChange
                ),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When checked, the circle is filled and bordered with the text color. When unchecked,
            // it is transparent with a border in the label color.
            androidx.compose.foundation.layout.Box(
                modifier = androidx.compose.ui.Modifier
                    .size(14.dp)
                    .clip(CircleShape)
                    .background(if (allowContact) secondaryTextColor else androidx.compose.ui.graphics.Color.Transparent)
                    .border(1.dp, if (allowContact) secondaryTextColor else labelColor, CircleShape),
                contentAlignment = Alignment.Center
            ) {
                if (allowContact) {
                    // The check is drawn in the card background color so that it stands out
                    // against the filled circle.
                    FeedbackSelectionCheck(color = menuBackground, modifier = androidx.compose.ui.Modifier.size(8.dp))
                }
            }
            androidx.compose.foundation.layout.Spacer(modifier = androidx.compose.ui.Modifier.width(10.dp))
            // The consent label uses createTextStyle rather than createDefaultTextStyle, and
            // heightIn(min = 24.dp) on the row lets the row grow if this text wraps.
            Text(
                text = "允许 Lumora 团队与我联系，邀请参与产品共创",
                color = labelColor,
                style = SettingsFeedbackStyle.createTextStyle(12, 16, true)
            )
        }
    }
}
