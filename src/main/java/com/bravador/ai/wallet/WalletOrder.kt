/*
 * Models one withdrawal order in snake_case form, with derived flags for awaiting receipt and
 * finished, a display label chosen from them, and a check that the order is well-formed and
 * matches expected values.
 */
package com.bravador.ai.wallet

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class WalletOrder(
    @SerialName("withdrawal_no") val withdrawalNo: String,
    val status: String,
    @SerialName("amount_fen") val amountFen: Long,
    val currency: String,
    @SerialName("client_type") val clientType: String,
    @SerialName("next_action") val nextAction: String,
    @SerialName("requested_at") val requestedAt: String,
    @SerialName("can_cancel") val canCancel: Boolean = false,
    @SerialName("cancel_requested") val cancelRequested: Boolean = false,
    @SerialName("failure_reason") val failureReason: String? = null
) {
    val isAwaitingReceipt: Boolean
        get() = clientType == "native_app" && status == "processing" && nextAction == "confirm_receipt" && !cancelRequested
    /**
     * Needs both a terminal status and next_action none; succeeded with any other next_action
     * still counts as unfinished.
     */
    val isFinished: Boolean
        get() = status in listOf("succeeded", "failed", "cancelled") && nextAction == "none"
    val statusLabel: String
        get() = when {
            // Cases run top to bottom, so a pending cancel wins over every unfinished state.
            // Example: processing with next_action none and no cancel is neither finished nor
            // awaiting receipt, so it gets the third label.
            !isFinished && cancelRequested -> "提现撤销中"
            isAwaitingReceipt -> "待确认收款"
            !isFinished -> "结果确认中"
            status == "succeeded" -> "提现已到账"
            status == "cancelled" -> "提现已关闭"
            else -> "提现失败"
        }

    /**
     * Throws IllegalArgumentException on any failed check; a null argument skips that comparison.
     */
    fun requireMatching(withdrawalNo: String?, amountFen: Long?) {
        require(this.withdrawalNo.isNotBlank() && this.amountFen > 0 && currency == "CNY" && clientType == "native_app")
        if (withdrawalNo != null) {
            require(this.withdrawalNo == withdrawalNo)
        }
        if (amountFen != null) {
            require(this.amountFen == amountFen)
        }
    }

    override fun toString(): String =
        "WalletOrder(withdrawal_no=$withdrawalNo, status=$status, amount_fen=$amountFen, currency=$currency, " +
            "client_type=$clientType, next_action=$nextAction, requested_at=$requestedAt, can_cancel=$canCancel, " +
            "cancel_requested=$cancelRequested, failure_reason=$failureReason)"
}
