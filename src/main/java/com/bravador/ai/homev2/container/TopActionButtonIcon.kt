/*
 * Draws a 15 by 15 dp action icon tinted with the theme's onSurface colour, and can only be called
 * inside a Box.
 */
package com.bravador.ai.homev2.container

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.AppDispatchers

@Composable
fun BoxScope.TopActionButtonIcon() {
    // The tint is read from the surrounding MaterialTheme, so the icon follows that theme.
    AppDispatchers.ActionIcon(
        MaterialTheme.colorScheme.onSurface,
        Modifier.width(15.dp).height(15.dp)
    )
}
