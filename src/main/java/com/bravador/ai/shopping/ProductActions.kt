package com.bravador.ai.shopping

import com.bravador.ai.analyze.PageTracker

/** The feed's page tracking and its retry. The same page pushed again keeps its view. */
internal class ProductActions(private val viewModel: ShoppingFeedViewModel) {
    /** Tracks the feed as the page shown ("shopping_feed"). */
    fun reportExposure() {
        PageTracker.pushPage("shopping.feed", "shopping_feed", "feed")
    }

    /** Tracks [product]'s detail as the page shown, as the product opens. */
    fun exposeProduct(product: ShoppingProduct) {
        PageTracker.pushPage("shopping.feed", "shopping.detail", "detail:${product.id}")
    }

    fun retry() = viewModel.retry()
}
