package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ShoppingFeedSelection
import com.bravador.ai.shopping.ShoppingFeedStore

class SelectCategoryAction(private val receiver: ShoppingFeedStore) : (String) -> Unit {
    override fun invoke(selection: String) {
        val feedState = receiver.state
        // Switching channel resets the category to the channel's default and recomputes sort from the new channel and the
        // current place.
        receiver.updateState(
            feedState.value.copy(
                channel = selection,
                category = ShoppingFeedSelection(channel = selection).category,
                sort = ShoppingFeedStore.sortFor(selection, feedState.value.place),
            )
        )
    }
}
