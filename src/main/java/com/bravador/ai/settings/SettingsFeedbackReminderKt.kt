/*
 * Draws a single centered row holding a small filled dot and a 9sp light notice line, both tinted
 * with the same theme-dependent grey. The dot is sized in sp units like the text, so the two scale
 * together with the user's font size setting.
 */
package com.bravador.ai.settings

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.themedColor

@Composable
internal fun SettingsFeedbackReminder() {
    val reminderTextColor = themedColor("#A6A6AB", "#77777D")
    // Converting 9sp to dp through the current density makes the dot follow the font scale; at a
    // font scale of 1.0 it is 9dp.
    val informationIconSize = with(LocalDensity.current) {
        9.sp.toDp()
    }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Canvas(
            modifier = Modifier.size(informationIconSize)
        ) {
            // With no radius or center given, the circle is centered and its diameter equals the
            // smaller side of the canvas, so it fills the square.
            drawCircle(reminderTextColor)
        }
        Spacer(Modifier.width(3.dp))
        Text(
            text = "为便于跟进反馈，我们可能通过您登录时绑定的手机号与您沟通",
            modifier = Modifier.weight(1f, fill = false),
            color = reminderTextColor,
            textAlign = TextAlign.Center,
            style = TextStyle(
                fontSize = 9.sp,
                fontWeight = FontWeight.Light,
                letterSpacing = 0.sp,
                lineHeight = 14.sp,
                platformStyle = PlatformTextStyle(includeFontPadding = false)
            )
        )
    }
}
