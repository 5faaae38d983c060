package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.bravador.ai.shopping.ShoppingFeedCity
import com.bravador.ai.themedColor

// The city list's rows and section titles (from CityFeedComponents; the letter index and the feed lambdas use them too).

@Composable
fun CityRows(
    cities: List<ShoppingFeedCity>,
    perRow: Int,
    content: @Composable (ShoppingFeedCity, Modifier) -> Unit
) {
    // Cells in each row, perRow at most
    val rowCount = perRow.coerceAtLeast(1)
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // The chunk size is kept at least 1 because chunked(0) throws; an empty list emits no
        // rows. Example: 7 cities with perRow 3 give rowCount 3 and rows of 3, 3 and 1.
        cities.chunked(rowCount).forEach { row ->
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp), verticalAlignment = Alignment.Top) {
                row.forEach { city -> content(city, Modifier.weight(1f)) }
                // The short last row is padded with weighted spacers so its cells keep the width
                // of a full row. In the 7-city example, the last row gets 2 spacers.
                repeat(rowCount - row.size) { Spacer(Modifier.weight(1f)) }
            }
        }
    }
}

@Composable
fun CitySectionTitle(title: String, tight: Boolean = false) {
    Text(
        title,
        modifier = Modifier.padding(top = if (tight) 8.dp else 0.dp, bottom = if (tight) 8.dp else 16.dp),
        color = themedColor("#8A8A8E", "#98989F"),
        fontSize = 13.sp,
        style = TextStyle(lineHeight = 16.sp, platformStyle = PlatformTextStyle(includeFontPadding = false))
    )
}
