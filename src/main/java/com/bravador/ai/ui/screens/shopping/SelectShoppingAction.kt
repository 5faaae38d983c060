/*
 * Leaves the meituan channel by reselecting the store's selected channel; any other channel is
 * left unchanged.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ShoppingFeedStore

class SelectShoppingAction(private val receiver: ShoppingFeedStore) : () -> Unit {
    override fun invoke() {
        if (receiver.state.value.channel == "meituan") {
            receiver.selectChannel(receiver.selectedChannel)
        }
    }
}
