/*
 * Draws a product's price history as a flat full-width surface, but only when the history reports
 * itself valid. The surface holds the title, one label-and-price line per history row and a footer
 * that joins the source and the notice. Both the surface and the secondary text take a pair of hex
 * colours through ThemeColors.themedColor.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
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
    // An invalid history renders nothing at all, not even an empty surface or its test tag.
    if (!history.isValid) return
    // Colours the row labels and the source line.
    val secondaryText = ThemeColors.themedColor("#77797E", "#AFB0B7")
    Surface(
        modifier = modifier.fillMaxWidth().testTag("shopping.detail.history"),
        shape = RoundedCornerShape(0.dp),
        color = ThemeColors.themedColor("#FFFFFF", "#242426"),
        tonalElevation = 0.dp,
        shadowElevation = 0.dp,
    ) {
        // Title, one line per row (label and price), then the source and the notice.
        Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Text(history.title, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
            history.rows.forEach { row ->
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
                    Text(row.title, color = secondaryText, fontSize = 13.sp)
                    // A row with no value text still shows its label, with an empty right-hand
                    // cell.
                    Text(row.valueText.orEmpty(), fontSize = 13.sp)
                }
            }
            // The source and the notice share one line, separated by a middle dot.
            Text("${history.source} · ${history.notice}", color = secondaryText, fontSize = 12.sp)
        }
    }
}
