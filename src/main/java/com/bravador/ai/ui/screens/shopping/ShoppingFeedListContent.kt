/*
 * Builds the city-picker list as LazyListScope content. Items are emitted in a fixed order: a
 * status row, then the recommended row and letter index only when there is no section title and
 * their lists are non-empty, then a header and the city rows for each letter group, then an empty
 * state when there are no results for a non-empty query. Keys are fixed strings or built from
 * letters and city ids.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import com.bravador.ai.shopping.CitySearchState
import com.bravador.ai.shopping.ShoppingFeedCity
import kotlinx.coroutines.CoroutineScope

class ShoppingFeedListContent(
    val sectionTitle: String,
    val recommendedItems: List<ShoppingFeedCity>,
    val letterGroups: List<Pair<String, List<ShoppingFeedCity>>>,
    val results: List<ShoppingFeedCity>,
    val feedState: CitySearchState,
    val onStatusAction: () -> Unit,
    val currentCity: String,
    val accentColor: Color,
    val onRecommendedClick: (ShoppingFeedCity) -> Unit,
    val focusManager: FocusManager,
    val coroutineScope: CoroutineScope,
    val listState: LazyListState
) : (LazyListScope) -> Unit {
    override fun invoke(scope: LazyListScope) {
        // The status row is always first, so a letter header's index depends on how many of the
        // optional rows above it are present.
        scope.item(key = "status") {
            ChatThoughtEntryRestart(
                value = feedState,
                onAction = onStatusAction
            )
        }
        // Recommended cities and the letter index only show while no title is set
        if (sectionTitle.isBlank()) {
            if (recommendedItems.isNotEmpty()) {
                scope.item(key = "recommended") {
                    ShoppingRecommendedRow(
                        items = recommendedItems,
                        currentCity = currentCity,
                        accentColor = accentColor,
                        onClick = onRecommendedClick
                    )
                }
            }
            if (letterGroups.isNotEmpty()) {
                scope.item(key = "index") {
                    CityLetterItemContent(
                        accentColor = accentColor,
                        listState = listState,
                        focusManager = focusManager,
                        letterGroups = letterGroups,
                        recommendedItems = recommendedItems,
                        coroutineScope = coroutineScope
                    )
                }
            }
        }
        // City keys use only city.id, so each id must be unique across all groups, and each letter
        // must be unique for its header key.
        letterGroups.forEach { (letter, group) ->
            scope.item(key = "letter.$letter") {
                ShoppingLetterHeader(letter = letter)
            }
            scope.items(group, key = { city -> city.id }) { city ->
                CityListItem(
                    city = city,
                    currentCity = currentCity,
                    focusManager = focusManager,
                    onClick = onRecommendedClick
                )
            }
        }
        // results is only checked here to decide on the empty state; the rows above come from
        // letterGroups.
        if (results.isEmpty() && feedState.query.isNotEmpty()) {
            scope.item(key = "empty") { ShoppingEmptyState() }
        }
    }
}
