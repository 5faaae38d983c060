/*
 * Draws a 22dp top-bar icon inside a box, choosing the filled or outlined variant from useFilled.
 * The iconTint value is passed on as the icon kind. The colour itself comes from selected: dark
 * when selected, white otherwise.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

class TopActionIcon(
    private val iconTint: Long,
    private val selected: Boolean,
    private val useFilled: Boolean
) : @Composable (Any?) -> Unit {
    @Composable
    override fun invoke(one: Any?) {
        val boxScope = one as BoxScope
        val tint = if (selected) Color(0xFF171719) else Color.White
        if (useFilled) {
            TopActionFilledIcon(
                kind = iconTint,
                tint = tint,
                modifier = Modifier.size(22.dp)
            )
        } else {
            TopActionOutlinedIcon(
                kind = iconTint,
                tint = tint,
                modifier = Modifier.size(22.dp)
            )
        }
    }
}
