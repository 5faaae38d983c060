/*
 * Turns a tap on a membership plan into one of three outcomes: ignore it, ask for agreement, or
 * start the purchase. The choice reads three things: whether the plan qualifies against the
 * current planId, the agreement flag, and the in-progress flag. It then either records the plan in
 * selectedPlan or passes every shared state holder to beginPurchase. The handler only reads
 * agreedState and purchaseInProgress; it never sets them.
 */
package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberPayment
import com.bravador.ai.member.MemberPlan
import com.bravador.ai.member.MemberPurchaseTapAction
import com.bravador.ai.member.MemberUtils
import kotlinx.coroutines.CoroutineScope

internal class PlanPurchaseClickHandler(
    val planId: String?,
    val agreedState: MutableState<Boolean>,
    val purchaseInProgress: MutableState<Boolean>,
    val selectedPlan: MutableState<MemberPlan?>,
    val coroutineScope: CoroutineScope,
    val purchaseStore: MemberApi,
    val accessToken: String,
    val pageSource: String,
    val errorState: MutableState<String?>,
    val onPurchased: (MemberPlan, MemberPayment) -> Unit,
) : (MemberPlan) -> Unit {
    override fun invoke(value: MemberPlan) {
        val plan = value
        // A plan qualifies only if MemberHelper accepts it as an upgrade from planId and it is not
        // an unquoted student plan. When the first check fails, the student check is skipped.
        val isUpgradeablePlan = if (MemberHelper.isUpgradeablePlan(plan, planId)) {
            !MemberUtils.isUnquotedStudentPlan(plan)
        } else {
            false
        }
        val hasAgreed = agreedState.value
        val isProcessing = purchaseInProgress.value
        // Worked case: a qualifying plan with no purchase running and agreedState false yields
        // ShowAgreement. Any tap while purchaseInProgress is true, or on a non-qualifying plan,
        // yields Ignore.
        val action = if (isUpgradeablePlan && !isProcessing) {
            if (hasAgreed) MemberPurchaseTapAction.BeginPurchase
            else MemberPurchaseTapAction.ShowAgreement
        } else {
            MemberPurchaseTapAction.Ignore
        }
        when (action) {
            MemberPurchaseTapAction.Ignore -> Unit
            MemberPurchaseTapAction.ShowAgreement -> {
                // Only the tapped plan is stored here; no purchase starts until a later tap finds
                // agreedState true.
                selectedPlan.value = plan
            }
            MemberPurchaseTapAction.BeginPurchase -> {
                // beginPurchase receives the same progress and error states this handler reads,
                // together with the onPurchased callback and the tapped plan.
                beginPurchase(
                    coroutineScope,
                    purchaseInProgress,
                    purchaseStore,
                    accessToken,
                    pageSource,
                    errorState,
                    onPurchased,
                    plan,
                )
            }
        }
    }
}
