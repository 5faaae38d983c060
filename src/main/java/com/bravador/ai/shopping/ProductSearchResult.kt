package com.bravador.ai.shopping

/**
 * What a shopping API call gives back instead of throwing: the parsed value (null when the call or
 * the body failed), the HTTP status (null when nothing was received) and a message for the user.
 */
internal data class ProductSearchResult(
    val value: Any? = null,
    val statusCode: Int? = null,
    val message: String? = null,
)
