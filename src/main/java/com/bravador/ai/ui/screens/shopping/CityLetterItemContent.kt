package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import com.bravador.ai.shopping.ShoppingFeedCity
import kotlinx.coroutines.CoroutineScope

/** Letter index: one chip per group letter, laid out in rows of three. */
@Composable
fun LazyItemScope.CityLetterItemContent(
    accentColor: Color,
    listState: LazyListState,
    focusManager: FocusManager,
    letterGroups: List<Pair<String, List<ShoppingFeedCity>>>,
    recommendedItems: List<ShoppingFeedCity>,
    coroutineScope: CoroutineScope
) {
    CitySectionTitle(title = "城市开头字母")
    // Each letter becomes a placeholder ShoppingFeedCity, with the letter as both of its first two
    // arguments and an empty third. This lets letters reuse the city chip rows, and each chip
    // still gets the full letterGroups and recommendedItems lists.
    CityRows(
        cities = letterGroups.map { ShoppingFeedCity(it.first, it.first, "") },
        perRow = 3
    ) { city, modifier ->
        // The chip scrolls the list to the letter's group (CityChipContent counts the top items and groups).
        CityChipContent(accentColor, listState, focusManager, letterGroups, recommendedItems, coroutineScope)(city, modifier)
    }
}
