package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import com.bravador.ai.ThemeColors
import com.bravador.ai.shopping.ShoppingPriceHistory

@Composable
fun ProductPriceHistory(history: ShoppingPriceHistory, modifier: Modifier) {
    // Invalid history renders nothing at all, so the "shopping.detail.history" tag is absent from
    // the tree.
    if (!history.isValid()) return
    // Passed to the content builder along with the history.
    val secondaryText = ThemeColors.themedColor("#77797E", "#AFB0B7")
    Surface(
        modifier = modifier.fillMaxWidth().testTag("shopping.detail.history"),
        shape = RoundedCornerShape(0.dp),
        color = ThemeColors.themedColor("#FFFFFF", "#242426"),
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
        content = androidx.compose.foundation.text.c_2(history, secondaryText, 2),
    )
}
