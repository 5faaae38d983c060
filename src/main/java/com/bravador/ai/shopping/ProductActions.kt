package com.bravador.ai.shopping

import com.bravador.ai.analyze.PageTracker

/** The feed's page tracking and its retry. */
internal class ProductActions(private val viewModel: ShoppingFeedViewModel) {
    /**
     * Tracks the page the feed shows: the feed itself ("shopping_feed"), or [product]'s detail while one is open. The
     * same page pushed again keeps its view.
     */
    fun reportExposure(product: ShoppingProduct?) {
        PageTracker.pushPage(
            "shopping.feed",
            if (product == null) "shopping_feed" else "shopping.detail",
            if (product == null) "feed" else "detail:${product.id}",
        )
    }

    fun retry() = viewModel.retry()
}
