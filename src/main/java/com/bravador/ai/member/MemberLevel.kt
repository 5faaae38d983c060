/*
 * A membership level that defaults to "free", with an optional plan source, serialized through
 * MemberLevelSerializer.
 */
package com.bravador.ai.member

import kotlinx.serialization.Serializable

@Serializable(with = MemberLevelSerializer::class)
data class MemberLevel(
    val memberLevel: String = "free",
    val planSource: String? = null,
)
