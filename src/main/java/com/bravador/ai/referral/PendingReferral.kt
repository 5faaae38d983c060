/*
 * Carries one pending referral (its id, start time, completion callback and FeatureFlow) with a
 * readable toString.
 */
package com.bravador.ai.referral

import com.bravador.ai.analyze.FeatureFlow

data class PendingReferral(
    val id: String,
    val started: Long,
    val completed: () -> Unit,
    val flow: FeatureFlow,
) {
    override fun toString(): String =
        "Pending(id=$id, started=$started, completed=$completed, flow=$flow)"
}
