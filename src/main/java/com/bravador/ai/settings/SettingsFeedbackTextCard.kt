/*
 * Renders a text input as a rounded card: a fixed-height BasicTextField, a thin divider and a
 * character counter below it. The caller owns the text, passing value in and getting each edit
 * through onValueChange. The card keeps no state of its own, so the counter always reflects value.
 */
package com.bravador.ai.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp

@Composable
fun SettingsFeedbackTextCard(
    value: String,
    placeholder: String?,
    onValueChange: (String) -> Unit
) {
    val primary = Color(SettingsFeedbackStyle.primary().toULong())
    val placeholderColor = Color(SettingsFeedbackStyle.placeholder().toULong())
    // Copying in the primary color lets the typed text and the placeholder share one size and line
    // height; the placeholder overrides the color with placeholderColor.
    val style = SettingsFeedbackStyle.createTextStyle(17, 22, false).copy(color = primary)

    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(26.dp))
            .background(Color(SettingsFeedbackStyle.surface().toULong())),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        BasicTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 12.dp)
                .height(216.dp),
            textStyle = style,
            cursorBrush = SolidColor(primary),
            decorationBox = { innerTextField ->
                if (value.isEmpty() && placeholder != null) {
                    // Shown only while value is empty and a placeholder was given; innerTextField
                    // is still drawn after it, so the cursor stays usable over the hint.
                    Text(text = placeholder, style = style, color = placeholderColor)
                }
                innerTextField()
            }
        )

        HorizontalDivider(
            modifier = Modifier.padding(horizontal = 16.dp),
            thickness = 0.5.dp,
            color = Color(SettingsFeedbackStyle.separator().toULong())
        )

        // Counts value.length against a fixed 500, so 42 characters show as "42/500".
        Text(
            text = "${value.length}/500",
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
            color = Color(SettingsFeedbackStyle.secondary().toULong()),
            style = SettingsFeedbackStyle.createTextStyle(13, 18, false)
        )
    }
}
