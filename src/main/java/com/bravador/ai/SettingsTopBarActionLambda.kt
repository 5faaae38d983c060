/*
 * Draws AppDispatchers.ActionIcon at 12 dp, tinted with the given color.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

object SettingsTopBarActionLambda : @Composable BoxScope.(Color) -> Unit {
    @Composable
    override operator fun invoke(scope: BoxScope, tint: Color) {
        // The BoxScope receiver is not used, so no align modifier from the enclosing Box is
        // applied.
        AppDispatchers.ActionIcon(tint, Modifier.size(12.dp))
    }
}
