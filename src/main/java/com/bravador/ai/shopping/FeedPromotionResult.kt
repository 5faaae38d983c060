/*
 * Wraps the fetched selection in a ReadyState, passing status code and message through; a null
 * selection stays null.
 */
package com.bravador.ai.shopping

internal suspend fun ShoppingFeedService.feedPromotionResult(): ProductSearchResult<ReadyState> {
    val result = fetchSelection()
    return ProductSearchResult(
        value = result.value?.let { selection -> ReadyState(selection) },
        statusCode = result.statusCode,
        message = result.message
    )
}
