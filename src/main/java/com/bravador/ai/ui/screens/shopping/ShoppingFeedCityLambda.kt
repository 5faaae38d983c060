package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import com.bravador.ai.shopping.ShoppingFeedCity

/** Item content of the shopping feed city list: one [CityChip] per city. */
fun ShoppingFeedCityLambda(
    colorValue: Long,
    query: String,
    onSelect: (ShoppingFeedCity) -> Unit,
): @Composable (ShoppingFeedCity, Modifier) -> Unit = { city, modifier ->
    CityChip(
        city = city,
        label = query,
        color = Color(colorValue),
        onSelect = onSelect,
        modifier = modifier,
    )
}
