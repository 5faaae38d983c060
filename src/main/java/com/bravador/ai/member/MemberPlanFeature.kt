/*
 * Holds one plan feature's text; important is false when omitted.
 */
package com.bravador.ai.member

import kotlinx.serialization.Serializable

@Serializable
data class MemberPlanFeature(
    val text: String,
    val important: Boolean = false,
)
