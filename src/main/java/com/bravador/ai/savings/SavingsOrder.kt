package com.bravador.ai.savings

import java.net.URI
import kotlinx.serialization.Serializable
import kotlinx.serialization.Transient

@Serializable
data class SavingsOrder(
    val provider: String,
    val order_no: String,
    val source_created_at: String,
    val reward_status: String,
    val reward_amount_fen: Long,
    val order_title: String? = null,
    val activity_name: String? = null,
    val estimated_withdrawable_at: String? = null,
    val image_url: String? = null,
    val order_status: String? = null,
    val estimated_reward_amount_fen: Long? = null,
    val lines: List<SavingsOrderLine> = emptyList(),
    val review_required: Boolean = false,
    val sync_warning: Boolean = false,
    val updated_at: String? = null,
    val meituan: MeituanSavingsOrder? = null,
    @Transient val lookupFlowNo: String? = null
) {
    /**
     * Combines provider and order number, e.g. provider "p" and order "42" give "p:42", so equal
     * order numbers from different providers stay distinct.
     */
    val orderKey: String get() = "$provider:$order_no"

    fun getOrderStatusLabel(): String = when (order_status) {
        "pending" -> "待付款"
        "paid" -> "已付款"
        "completed" -> "已完成"
        "partial" -> "部分完成"
        "refunded" -> "已退款"
        else -> "订单状态待确认"
    }

    // Only plain https URLs with a host and without credentials, explicit port or fragment are returned.
    fun getSafeImageUrl(): String? {
        // Strings over 4096 characters are dropped before parsing; runCatching turns malformed
        // URIs into null.
        val value = image_url?.takeIf { it.length <= 4096 } ?: return null
        return runCatching { URI(value) }.getOrNull()?.takeIf {
            it.scheme == "https" && !it.host.isNullOrBlank() && it.userInfo == null && it.port == -1 && it.fragment == null
        }?.let { value }
    }

    fun isValid(): Boolean {
        // A missing estimate counts as zero, so null passes; zero amounts are valid, only
        // negatives fail.
        if (provider.isBlank() || order_no.isBlank() || reward_amount_fen < 0L || (estimated_reward_amount_fen ?: 0L) < 0L) {
            return false
        }
        return true
    }
}
