/*
 * Draws the wallet toolbar's 13 dp refresh icon with no content description. It has no click
 * handling, so `enabled` only changes the tint.
 */
package com.bravador.ai.wallet

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import com.bravador.ai.ResourceIds

/** 钱包顶栏的刷新图标；禁用时降低透明度。 */
@Composable
fun BoxScope.SettingsRefreshActionButton(
    enabled: Boolean,
    iconTint: Color,
) {
    // The disabled state keeps the hue and scales the existing alpha. A tint at alpha 1.0 becomes
    // 0.4, and one at 0.5 becomes 0.2.
    val tint = if (enabled) iconTint else iconTint.copy(alpha = iconTint.alpha * 0.4f)
    Icon(
        painter = painterResource(ResourceIds.wallet_toolbar_refresh),
        contentDescription = null,
        modifier = Modifier.size(13.dp),
        tint = tint,
    )
}
