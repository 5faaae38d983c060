/*
 * Wraps the string from loadSettings in a ReadyState, keeping status code and message.
 */
package com.bravador.ai.shopping

internal suspend fun ProductSearchService.promotionResult(): ProductSearchResult {
    val response = loadSettings()
    return ProductSearchResult((response.value as String?)?.let(::ReadyState), response.statusCode, response.message)
}
