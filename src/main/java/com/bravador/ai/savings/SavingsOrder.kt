/*
 * Describes one savings order as decoded from JSON, with reward amounts in fen, optional lines and
 * an optional nested cashback record. From these fields it derives a composite key, a status
 * label, a filtered image URL and a basic validity check. lookupFlowNo is never read from or
 * written to JSON, so it stays null after decoding unless it is set in code.
 */
package com.bravador.ai.savings

import java.net.URI
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SavingsOrder(
    val provider: String,
    @SerialName("order_no") val orderNo: String,
    @SerialName("source_created_at") val sourceCreatedAt: String,
    @SerialName("reward_status") val rewardStatus: String,
    @SerialName("reward_amount_fen") val rewardAmountFen: Long,
    @SerialName("order_title") val orderTitle: String? = null,
    @SerialName("activity_name") val activityName: String? = null,
    @SerialName("estimated_withdrawable_at") val estimatedWithdrawableAt: String? = null,
    @SerialName("image_url") val imageUrl: String? = null,
    @SerialName("order_status") val orderStatus: String? = null,
    @SerialName("estimated_reward_amount_fen") val estimatedRewardAmountFen: Long? = null,
    val lines: List<SavingsOrderLine> = emptyList(),
    @SerialName("review_required") val reviewRequired: Boolean = false,
    @SerialName("sync_warning") val syncWarning: Boolean = false,
    @SerialName("updated_at") val updatedAt: String? = null,
    val meituan: MeituanSavingsOrder? = null,
    @Transient val lookupFlowNo: String? = null
) {
    /**
     * Joins provider and order number with a colon. For example, provider "a" and orderNo "42"
     * give "a:42".
     */
    fun orderKey(): String = "$provider:$orderNo"

    /** The name of the order's brand icon (savings_brand_<name>): its provider. */
    val brandImageName: String get() = provider

    /**
     * A null or unknown orderStatus falls through to the to-be-confirmed label.
     */
    fun getOrderStatusLabel(): String = when (orderStatus) {
        "pending" -> "待付款"
        "paid" -> "已付款"
        "completed" -> "已完成"
        "partial" -> "部分完成"
        "refunded" -> "已退款"
        else -> "订单状态待确认"
    }

    // Only plain https URLs with a host and without credentials, explicit port or fragment are returned.
    fun getSafeImageUrl(): String? {
        // Strings longer than 4096 characters are rejected before any parsing is attempted.
        val value = imageUrl?.takeIf { it.length <= 4096 } ?: return null
        // A parse failure yields null instead of throwing. On success the original string is
        // returned unchanged, not a normalized form of the URI.
        return runCatching { URI(value) }.getOrNull()?.takeIf {
            it.scheme == "https" && !it.host.isNullOrBlank() && it.userInfo == null && it.port == -1 && it.fragment == null
        }?.let { value }
    }

    fun isValid(): Boolean {
        // A null estimate counts as 0 and passes. For example, rewardAmountFen 0 with a null
        // estimate is valid, but an estimate of -1 is invalid.
        if (provider.isBlank() || orderNo.isBlank() || rewardAmountFen < 0L || (estimatedRewardAmountFen ?: 0L) < 0L) {
            return false
        }
        return true
    }
}
