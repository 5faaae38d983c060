/*
 * Holds at most one pending referral measurement and finishes its flow as Cancelled when asked to
 * cancel with a matching id; the companion keeps one shared instance.
 */
package com.bravador.ai.referral

import com.bravador.ai.analyze.FeatureMeasurement
import com.bravador.ai.analyze.GrowthFeatureMeasurement

internal class ReferralMeasurementTracker(
    val measurement: FeatureMeasurement = FeatureMeasurement,
    val now: () -> Long = { System.currentTimeMillis() }
) {
    var pending: PendingReferral? = null

    fun cancelIfMatches(id: String) {
        // A null pending referral or a different id leaves the current flow running and pending
        // unchanged.
        if (pending?.id == id) {
            pending?.let { it.flow.finish(GrowthFeatureMeasurement.Result.Cancelled) }
            pending = null
        }
    }

    companion object {
        @JvmField
        val shared = ReferralMeasurementTracker()
    }
}
