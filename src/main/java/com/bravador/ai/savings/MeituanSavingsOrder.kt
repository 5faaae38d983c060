package com.bravador.ai.savings

import kotlinx.serialization.Serializable

@Serializable
data class MeituanSavingsOrder(
    val provider: String,
    val order_no: String,
    val title: String,
    val paid_at: String,
    val last_checked_at: String,
    val cashback_status: String,
    val locked_fen: Long,
    val credited_fen: Long,
    val expected_available_at: String? = null,
    val user_share_basis_points: Int,
    val review_required: Boolean,
    val sync_warning: Boolean,
    val vouchers: List<MeituanSavingsVoucher>,
) {
    /**
     * Any status not listed, including null-like or new values, falls back to a generic
     * pending-confirmation label; "invalid" and "refunded" share one label.
     */
    fun getCashbackStatusLabel(): String = when (cashback_status) {
        "credited" -> "奖励已结算"
        "pending" -> "等待使用及结算"
        "locked" -> "待结算奖励"
        "reclaim_pending" -> "奖励待追回"
        "partial" -> "部分返现已到账"
        "review" -> "返现待核对"
        "invalid", "refunded" -> "已失效或退款"
        else -> "奖励状态待确认"
    }
}
