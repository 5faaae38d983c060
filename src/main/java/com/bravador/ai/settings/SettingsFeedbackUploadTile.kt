/*
 * Draws a 76dp rounded tile with an add icon that calls onClick when tapped. When enabled is
 * false, it dims to half opacity and ignores taps.
 */
package com.bravador.ai.settings

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import com.bravador.ai.ThemeColors

@Composable
fun SettingsFeedbackUploadTile(enabled: Boolean, onClick: () -> Unit) {
    val primary = ThemeColors.themedColor("#000000", "#FFFFFF")

    // graphicsLayer comes first in the chain, so the half alpha dims the clipped background and
    // the icon together. Placing clickable after clip keeps the touch ripple inside the rounded
    // shape.
    Box(
        modifier = Modifier
            .size(76.dp)
            // 不可用时降低透明度
            .graphicsLayer { alpha = if (enabled) 1f else 0.5f }
            .clip(RoundedCornerShape(16.dp))
            .background(ThemeColors.themedColor("#EFEFF0", "#474747"))
            .clickable(enabled = enabled, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // The icon is tinted with the same themed primary color picked above.
            SettingsRoundedIconView(
                icon = SettingsRoundedIcon.Add,
                modifier = Modifier.size(28.dp),
                color = primary
            )
        }
    }
}
