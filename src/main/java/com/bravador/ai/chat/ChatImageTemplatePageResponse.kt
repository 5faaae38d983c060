/*
 * One page of image template results with paging counters; snake_case JSON keys map through
 * SerialName.
 */
package com.bravador.ai.chat

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ChatImageTemplatePageResponse(
    val items: List<ChatImageTemplateListItem>,
    val total: Int,
    val page: Int,
    @SerialName("page_size") val pageSize: Int,
    @SerialName("total_pages") val totalPages: Int,
    @SerialName("has_more") val hasMore: Boolean
)
