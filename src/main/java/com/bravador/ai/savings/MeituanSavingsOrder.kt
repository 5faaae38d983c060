/*
 * Holds one decoded order record with its cashback status, locked and credited amounts in fen, a
 * basis-point user share and its vouchers, and turns the raw status string into a Chinese display
 * label.
 */
package com.bravador.ai.savings

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only expectedAvailableAt has a default, so every other key must be present in the JSON when
 * decoding.
 */
@Serializable
data class MeituanSavingsOrder(
    val provider: String,
    @SerialName("order_no") val orderNo: String,
    val title: String,
    @SerialName("paid_at") val paidAt: String,
    @SerialName("last_checked_at") val lastCheckedAt: String,
    @SerialName("cashback_status") val cashbackStatus: String,
    @SerialName("locked_fen") val lockedFen: Long,
    @SerialName("credited_fen") val creditedFen: Long,
    @SerialName("expected_available_at") val expectedAvailableAt: String? = null,
    @SerialName("user_share_basis_points") val userShareBasisPoints: Int,
    @SerialName("review_required") val reviewRequired: Boolean,
    @SerialName("sync_warning") val syncWarning: Boolean,
    val vouchers: List<MeituanSavingsVoucher>,
) {
    /**
     * Matching is exact and case-sensitive; "invalid" and "refunded" share one label, and any
     * unlisted value gets the to-be-confirmed fallback.
     */
    fun getCashbackStatusLabel(): String = when (cashbackStatus) {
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
