/*
 * One function object runs one of five unrelated effects on `target` and `p1`, chosen by `kind`.
 * Kind 0 asks `SimInfo` for a SIM state, using `p1` as an optional slot. Kind 1 appends
 * device-risk checks to a JSON array. Kinds 2 and 3 register cleanup in a `DisposableEffectScope`.
 * Any other kind publishes a web-preview navigation state and records a referral activity view.
 * The runtime types of `target` and `p1` must match `kind`, or the casts throw
 * `ClassCastException`.
 */
package com.bravador.ai.referral

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffectScope
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.FeatureFlow
import com.bravador.ai.analyze.FeatureMeasurement
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Feature
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Result
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Source
import com.bravador.ai.analyze.GrowthFeatureMeasurement.Stage
import kotlinx.serialization.json.JsonArrayBuilder
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class ReferralEffectHandler2(
    private val target: Any,
    private val kind: Int,
) : (Any?) -> Any? {
    /**
     * The result depends on the branch: kind 0 returns whatever `SimInfo` reports, kinds 2 and 3
     * return the `onDispose` result that a `DisposableEffect` needs, and every other kind returns
     * `Unit`.
     */
    override fun invoke(p1: Any?): Any? = when (kind) {
        0 -> SimInfo.getSimState(target as Context, (p1 as Int?))
        1 -> {
            val risk = target as InvitationDeviceRisk
            val array = p1 as JsonArrayBuilder
            risk.checks.forEach { check ->
                array.add(buildJsonObject {
                    put("name", check.name)
                    // The state is written as its name in lowercase, so the JSON never depends on
                    // the case of that name.
                    put("state", check.state.name.lowercase())
                    // An empty reason leaves the key out entirely, so readers must treat a missing
                    // `reason` as "no reason".
                    if (check.reason.isNotEmpty()) put("reason", check.reason)
                })
            }
            Unit
        }
        2 -> {
            val state = target as CouponReferralApi
            p1 as DisposableEffectScope
            p1.onDispose {
                // The API object is released only when the effect leaves composition or restarts,
                // not when this lambda runs.
                state.dispose()
            }
        }
        3 -> {
            val value = target as MutableState<@Composable (() -> Unit)?>
            p1 as DisposableEffectScope
            p1.onDispose {
                // Clearing the slot on dispose drops the stored composable so it is not shown or
                // kept after the effect ends.
                value.value = null
            }
        }
        else -> {
            val state = target as CouponReferralWebPreview
            p1 as CouponReferralNavigationState?
            state.state.value = p1
            val nav = p1
            if (nav != null) {
                val view = nav.view
                // A finished load of a view other than the last one counts as one activity view.
                if (!nav.loading && state.lastUrl != view) {
                    // `lastUrl` is stored before the `when`, so a view name outside the list below
                    // also becomes the last view and records nothing. A loading callback never
                    // changes `lastUrl`, so "home" loading and then "home" finished counts once.
                    state.lastUrl = view
                    val measurement = FeatureMeasurement.instance
                    when (view) {
                        "home" -> FeatureFlow.finish(
                            measurement.createFlow(Feature.Referral, Stage.ActivityView, Source.ActivityHome),
                            Result.Success,
                        )
                        "rules" -> FeatureFlow.finish(
                            measurement.createFlow(Feature.Referral, Stage.ActivityView, Source.ActivityRules),
                            Result.Success,
                        )
                        "records" -> FeatureFlow.finish(
                            measurement.createFlow(Feature.Referral, Stage.ActivityView, Source.ActivityRecords),
                            Result.Success,
                        )
                        "rewards" -> FeatureFlow.finish(
                            measurement.createFlow(Feature.Referral, Stage.ActivityView, Source.ActivityRewards),
                            Result.Success,
                        )
                        "progress" -> FeatureFlow.finish(
                            measurement.createFlow(Feature.Referral, Stage.ActivityView, Source.ActivityProgress),
                            Result.Success,
                        )
                        "previewEvents" -> FeatureFlow.finish(
                            measurement.createFlow(Feature.Referral, Stage.ActivityView, Source.ActivityEvents),
                            Result.Success,
                        )
                        "detail" -> FeatureFlow.finish(
                            measurement.createFlow(Feature.Referral, Stage.ActivityView, Source.ActivityDetail),
                            Result.Success,
                        )
                    }
                }
            }
            Unit
        }
    }
}
