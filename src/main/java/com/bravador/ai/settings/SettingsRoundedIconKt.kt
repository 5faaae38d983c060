/*
 * Draws a small tinted drawable icon at a fixed size for settings rows.
 */
package com.bravador.ai.settings

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp

/**
 * 设置页使用的圆角图标，固定尺寸 15dp，按 color 着色。
 */
@Composable
fun SettingsRoundedIconView(
    icon: SettingsRoundedIcon,
    modifier: Modifier = Modifier,
    color: Color
) {
    // A null contentDescription marks the icon as decorative, so accessibility services skip it. A
    // size set earlier in the caller's modifier constrains the 15dp size added here.
    Icon(
        painter = painterResource(id = icon.drawableRes),
        contentDescription = null,
        modifier = modifier.size(15.dp),
        tint = color)
}
