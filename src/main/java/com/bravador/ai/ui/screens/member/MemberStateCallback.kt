/*
 * One function object routes each incoming value into a shared MutableState, and callbackKind,
 * fixed at construction, picks the cast and any extra work. Kinds 0 and 5 set a visibility flag
 * and return the lifecycle scope's pause-or-dispose result. Kind 1 and the else branch also send
 * analytics, while 2, 3 and 4 only store the cast value and return Unit.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableState
import androidx.lifecycle.compose.LifecycleResumePauseEffectScope
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.analyze.PageTracker
import com.bravador.ai.member.MemberCoupon

private class MemberStateCallback(
    val state: MutableState<Any?>,
    val callbackKind: Int,
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        // A value whose type does not match the kind throws ClassCastException at its as cast.
        when (callbackKind) {
            0 -> {
                // Plan screen is visible while resumed
                val scope = value as LifecycleResumePauseEffectScope
                state.value = true
                // The result goes back to the lifecycle effect, and its block puts the flag back
                // to false on pause or when leaving composition.
                return scope.onPauseOrDispose { state.value = false }
            }

            1 -> {
                val planId = value as Int
                state.value = planId
                // For planId 3 this records plan_id "3" with action select and result success.
                AnalyzeTracker.record(
                    AnalyzeTracker.createEvent(
                        "member",
                        "payment",
                        "app_feature_result",
                        mapOf(
                            "feature_id" to "member.plan",
                            "action" to "select",
                            "plan_id" to planId.toString(),
                            "result" to "success",
                        ),
                    ),
                )
                return Unit
            }

            2 -> {
                state.value = value as Boolean
                return Unit
            }

            3 -> {
                state.value = value as MemberCoupon
                return Unit
            }

            4 -> {
                state.value = value as String
                return Unit
            }

            5 -> {
                // Usage screen is visible while resumed
                val scope = value as LifecycleResumePauseEffectScope
                state.value = true
                return scope.onPauseOrDispose { state.value = false }
            }

            else -> {
                // Every kind other than 0 to 5 lands here.
                val selectedTab = value as MemberUsageHubTab
                // The click key comes from the enum name in lower case, so an entry named Plans
                // would give member.tab.plans.
                PageTracker.trackClick("member.tab.${selectedTab.name.lowercase()}")
                state.value = selectedTab
                return Unit
            }
        }
    }
}
