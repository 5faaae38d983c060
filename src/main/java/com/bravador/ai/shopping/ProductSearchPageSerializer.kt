package com.bravador.ai.shopping

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** A page of product search results plus pagination and per-source status. */
@Serializable
data class ProductSearchPage(
    val products: List<ShoppingProduct>,
    @SerialName("next_cursor") val nextCursor: String?,
    val notice: String? = null,
    @SerialName("retry_message") val retryMessage: String? = null,
    @SerialName("source_modes") val sourceModes: Map<String, String> = emptyMap(),
    @SerialName("source_statuses") val sourceStatuses: List<ProductSearchSourceStatus> = emptyList(),
)
