package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.bravador.ai.shopping.ShoppingFeedCity

/** Item content of the shopping feed city list: one [CityChip] per city. */
fun ShoppingFeedCityLambda(
    colorValue: Long,
    query: String,
    onSelect: (ShoppingFeedCity) -> Unit,
): @Composable (ShoppingFeedCity, Modifier) -> Unit = { city, modifier ->
    CityChip(
        city = city,
        query = query,
        colorValue = colorValue,
        onSelect = onSelect,
        modifier = modifier,
    )
}
