package com.bravador.ai.member

import kotlinx.serialization.Serializable

/**
 * Keys are not renamed, so JSON uses userId and records; missing keys decode as empty.
 */
@Serializable
data class MemberUsageRecordsResponse(
    val userId: String = "",
    val records: List<MemberUsageRecord> = emptyList()
)
