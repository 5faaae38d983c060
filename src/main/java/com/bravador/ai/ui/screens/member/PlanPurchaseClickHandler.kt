package com.bravador.ai.ui.screens.member

import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApiClient
import com.bravador.ai.member.MemberHelper
import com.bravador.ai.member.MemberPlan
import com.bravador.ai.member.MemberPurchaseTapAction
import com.bravador.ai.member.MemberUtils
import kotlinx.coroutines.CoroutineScope

/**
 * Handles a tap on a plan card. The tap is ignored, or it records the plan for the agreement step,
 * or it starts the purchase.
 */
class PlanPurchaseClickHandler(
    val planId: String?,
    val agreedState: MutableState<Boolean>,
    val purchaseInProgress: MutableState<Boolean>,
    val selectedPlan: MutableState<MemberPlan?>,
    val coroutineScope: CoroutineScope,
    val loadingState: MutableState<Boolean>,
    val purchaseStore: MemberApiClient,
    val orderId: String,
    val pageSource: String,
    val priceState: MutableState<String?>,
    val errorState: MutableState<String?>,
    val dialogState: MutableState<Boolean>,
    val checkoutState: MutableState<MemberSyncStatusRequest?>,
    val onPurchased: (Any?) -> Unit,
    val selectedOrder: MutableState<MemberOrderDetailed?>,
    val toastState: MutableState<String?>,
    val retryState: MutableState<String?>,
    val refreshState: MutableState<Int>,
    val balanceState: MutableState<Int>,
    val noticeState: MutableState<Int>,
    val priceLabel: MutableState<String?>,
    val agreementState: MutableState<Any>,
    val callbackState: MutableState<Any?>,
) : (MemberPlan) -> Unit {
    override fun invoke(value: MemberPlan) {
        val plan = value
        // Only an upgradeable plan that is not an unquoted student plan can be bought. Every other
        // plan falls through to Ignore.
        val isUpgradeablePlan = if (MemberHelper.isUpgradeablePlan(plan, planId)) {
            !MemberUtils.isUnquotedStudentPlan(plan)
        } else {
            false
        }
        val hasAgreed = agreedState.value
        val isProcessing = purchaseInProgress.value
        // A tap during a running purchase is ignored, so a repeated tap cannot start a second
        // purchase.
        val action = if (isUpgradeablePlan && !isProcessing) {
            if (hasAgreed) MemberPurchaseTapAction.BeginPurchase
            else MemberPurchaseTapAction.ShowAgreement
        } else {
            MemberPurchaseTapAction.Ignore
        }
        when (action) {
            MemberPurchaseTapAction.Ignore -> Unit
            // Without agreement, no purchase starts. The tapped plan is only stored in
            // selectedPlan.
            MemberPurchaseTapAction.ShowAgreement -> {
                selectedPlan.value = plan
            }
            MemberPurchaseTapAction.BeginPurchase -> {
                // The tapped plan is passed explicitly. selectedPlan is not read here and may hold
                // an older plan.
                beginPurchase(
                    coroutineScope,
                    purchaseInProgress,
                    loadingState,
                    purchaseStore,
                    orderId,
                    pageSource,
                    priceState,
                    errorState,
                    dialogState,
                    checkoutState,
                    onPurchased,
                    selectedOrder,
                    toastState,
                    retryState,
                    refreshState,
                    balanceState,
                    noticeState,
                    priceLabel,
                    agreementState,
                    callbackState,
                    plan,
                )
            }
        }
    }
}
