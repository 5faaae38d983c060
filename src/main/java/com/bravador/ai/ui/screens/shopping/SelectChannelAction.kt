/*
 * Forwards a chosen channel string to the feed store's channel selection.
 */
package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ShoppingFeedStore

class SelectChannelAction(private val receiver: ShoppingFeedStore) : (String) -> Unit {
    override fun invoke(value: String): Unit = receiver.selectChannel(value)
}
