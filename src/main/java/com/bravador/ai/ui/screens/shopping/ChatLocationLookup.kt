package com.bravador.ai.ui.screens.shopping

import com.bravador.ai.shopping.ShoppingChatLocationResolver
import com.bravador.ai.shopping.ShoppingDataSource
import com.bravador.ai.shopping.ShoppingPlace

internal class ChatLocationLookup(
    private val resolver: ShoppingChatLocationResolver?,
    private val api: ShoppingDataSource?,
) {
    // Loads the city feed for the query and lets the resolver pick a place from it.
    suspend operator fun invoke(query: String): ShoppingPlace? {
        // A missing resolver or data source returns null without calling feedCities.
        val r = resolver ?: return null
        val a = api ?: return null
        // A null response and a response with a null value both give null.
        val result = a.feedCities(query) ?: return null
        val catalog = result.value ?: return null
        return r.resolve(query, catalog)
    }
}
