package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ShoppingFeedStore

class SelectCategoryAction(private val receiver: ShoppingFeedStore) : (String) -> Unit {
    override fun invoke(selection: String) {
        val feedState = receiver.state
        // Switching channel clears the category and recomputes sort from the new channel and the
        // current place.
        receiver.updateState(
            feedState.value.copy(
                channel = selection,
                category = null,
                sort = ShoppingFeedStore.sortFor(selection, feedState.value.place),
            )
        )
    }
}
