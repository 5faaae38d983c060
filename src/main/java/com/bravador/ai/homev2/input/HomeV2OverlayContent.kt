/*
 * Shows a half-transparent cancel icon for clearing a URL, tinted from the theme's
 * onSurfaceVariant color, 24dp in size and shifted 2dp left. It holds no state and has no click
 * handler of its own.
 */
package com.bravador.ai.homev2.input

import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Cancel
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** 清空网址用的 X 图标。 */
@Composable
fun HomeV2OverlayContent() {
    Icon(
        imageVector = Icons.Default.Cancel,
        contentDescription = "清空网址",
        modifier = Modifier.offset(x = -2.dp).size(24.dp),
        tint = MaterialTheme.colorScheme.onSurfaceVariant.copy(alpha = 0.5f),
    )
}
