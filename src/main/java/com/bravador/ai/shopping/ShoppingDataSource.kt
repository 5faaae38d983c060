/*
 * Suspending source of feed pages: an initial selection, then pages by cursor.
 */
package com.bravador.ai.shopping

/** Remote selection/pagination port. */
interface ShoppingDataSource {
    suspend fun fetchSelection(): FeedPage
    suspend fun fetchPage(cursor: String): FeedPage
}
