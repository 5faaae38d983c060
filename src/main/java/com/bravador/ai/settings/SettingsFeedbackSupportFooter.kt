/*
 * Draws a centered two-line contact footer: a heading in the feedback primary color and a contact
 * line in a themed color. Both lines use one shared 13/17 text style.
 */
package com.bravador.ai.settings

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import com.bravador.ai.ThemeColors

@Composable
fun SettingsFeedbackSupportFooter() {
    // Built once and reused by both Text calls, so the two lines keep the same size and line
    // height.
    val textStyle = SettingsFeedbackStyle.createTextStyle(13, 17, false)

    Column(
        modifier = Modifier.fillMaxWidth().padding(top = 12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(
            text = "联系我们",
            color = Color(SettingsFeedbackStyle.primary().toULong()),
            style = textStyle,
            textAlign = TextAlign.Center
        )
        Text(
            text = "support@company.example",
            color = ThemeColors.themedColor("#5F6673", "#CFCFCF"),
            style = textStyle,
            textAlign = TextAlign.Center
        )
    }
}
