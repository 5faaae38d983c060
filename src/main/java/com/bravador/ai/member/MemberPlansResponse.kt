/*
 * Serializable wrapper for a plan list, which is empty when the field is absent.
 */
package com.bravador.ai.member

import kotlinx.serialization.Serializable

@Serializable
internal data class MemberPlansResponse(
    val plans: List<MemberPlan> = emptyList(),
)
