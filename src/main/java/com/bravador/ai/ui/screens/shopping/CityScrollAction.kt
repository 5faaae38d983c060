package com.bravador.ai.ui.screens.shopping

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.shopping.ShoppingFeedCity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class CityScrollAction(
    val focusManager: FocusManager,
    val topItems: List<*>,
    val cityGroups: List<Pair<Any?, List<*>>>,
    val scope: CoroutineScope,
    val city: ShoppingFeedCity,
    val listState: LazyListState,
) : () -> Unit {
    override fun invoke() {
        focusManager.clearFocus()
        // Fixed rows before the groups, plus one more when there are top items.
        val headerCount = (if (topItems.isNotEmpty()) 1 else 0) + 2
        // Each preceding group takes its title row plus its items.
        val offset = cityGroups
            .takeWhile { it.first != city.name }
            .sumOf { it.second.size + 1 }
        // Example: with top items, the header count is 3. With groups of 4 and 2 items before the
        // city, the target index is 3 + 5 + 3 = 11.
        scope.launch {
            listState.animateScrollToItem(headerCount + offset)
        }
    }
}
