/*
 * Holds a user's usage records; a payload that omits either key decodes to an empty id or an empty
 * list.
 */
package com.bravador.ai.member

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class MemberUsageRecordsResponse(
    @SerialName("user_id") val userId: String = "",
    val records: List<MemberUsageRecord> = emptyList()
)
