/*
 * Holds one decoded page of member orders. Missing keys default to offset and limit 0, hasMore
 * false and no items.
 */
package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemberOrderListResponse(
    val offset: Int = 0,
    val limit: Int = 0,
    @SerialName("has_more") val hasMore: Boolean = false,
    val items: List<MemberOrder> = emptyList(),
)
