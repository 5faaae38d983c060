/*
 * Turns raw member, plan, coupon, order, usage and payment data into display text and status enums
 * for a membership screen. Most functions trim and lowercase free-form string fields and match
 * them against known values. Unknown input falls back to an Unknown or Closed state, a Chinese
 * default label, or the raw text. Plan tiers are compared through a fixed rank table, and
 * timestamps are parsed by a strict regex-plus-formatter pair before being shown in the device's
 * zone. The object keeps no mutable state.
 */
package com.bravador.ai.member

import app.text.CommonUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

object MemberHelper {
    /**
     * Group 1 is date and time with T or a space, group 2 the optional fraction digits, and group
     * 3 an optional Z or a ±HH:MM or ±HHMM offset.
     */
    private val isoDateRegex = Regex("""^(\d{4}-\d{2}-\d{2}[T ]\d{2}:\d{2}:\d{2})(?:\.(\d+))?([zZ]|[+-]\d{2}:?\d{2})?$""")

    // True when the plan ranks above "standard" and the current level is a known tier.
    fun isUpgradeablePlan(plan: MemberPlan, currentPlanLevel: String?): Boolean {
        val level = plan.memberLevel
        val planRank = getPlanRank(level)
        // Example: a "Max" plan gives rank 3 > 1. A null current level normalizes to "", which is
        // not in the table and ranks Int.MAX_VALUE, so the result is false.
        return planRank > getPlanRank("standard") && getPlanRank(currentPlanLevel) < Int.MAX_VALUE
    }

    fun toCouponStatus(coupon: MemberCoupon): MemberCouponStatus {
        // The numeric status field wins. userCouponStatus is read only when status is null.
        val status = coupon.status ?: coupon.userCouponStatus
        return when (status) {
            1 -> MemberCouponStatus.Unused
            2 -> MemberCouponStatus.Used
            3 -> MemberCouponStatus.Expired
            else -> {
                // Reached for null or unrecognised numeric codes. English or Chinese words are
                // matched after trim and lowercase, and "bound" counts as unused.
                val raw = coupon.userCouponStatusString.orEmpty().trim().lowercase()
                when (raw) {
                    "unused", "可使用", "未使用", "bound" -> MemberCouponStatus.Unused
                    "used", "已使用" -> MemberCouponStatus.Used
                    "expired", "已过期" -> MemberCouponStatus.Expired
                    else -> MemberCouponStatus.Unknown
                }
            }
        }
    }

    fun formatDateTime(input: String?): String {
        val raw = input?.trim().orEmpty()
        val zone = TimeZone.getDefault()
        // Text that does not parse is returned trimmed. A null or blank input yields "-".
        val parsed = parseIsoDate(raw, zone) ?: return raw.ifEmpty { "-" }
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }.format(parsed)
    }

    fun formatPlanPrice(plan: MemberPlan): String? {
        val purchase = plan.purchase ?: return null
        val amount = CommonUtils.toStringOrNull(purchase.salePrice) ?: return null
        // A missing or empty currency is treated as CNY.
        val currency = purchase.currency?.uppercase(Locale.US).orEmpty().ifEmpty { "CNY" }
        // Only USD gets "US$". Every other currency code, not just CNY, is shown with "¥".
        val symbol = if (currency == "USD") "US$" else "¥"
        return "$symbol$amount"
    }

    fun resolvePlanTier(level: MemberLevel?, summary: MemberSummary?): String {
        // The level's own tier wins, then the summary's reported tier. When both are null or blank
        // the tier is "free".
        return normalizeKey(level?.memberLevel)
            .ifEmpty { normalizeKey(summary?.reportedMemberLevel) }
            .ifEmpty { "free" }
    }

    /**
     * Higher number means higher tier. Lookups always go through normalizeKey, so keys must stay
     * lowercase.
     */
    private val planRanks = mapOf(
        "free" to 0,
        "standard" to 1,
        "pro" to 2,
        "max" to 3,
        "ultra" to 4
    )

    fun formatUsageAmount(record: MemberUsageRecord): String? {
        val consumePercentage = record.consumePercentage
        // One leading "+" and then one leading "-" are removed, so the sign is rebuilt from the
        // operation type.
        val sanitizedAmount = consumePercentage?.trim()
            ?.removePrefix("+")
            ?.removePrefix("-")
            .orEmpty()
        if (sanitizedAmount.isNotEmpty()) {
            // The first non-null of the four operation fields is used.
            val rawOperation = record.optype
                ?: record.oplogType
                ?: record.operatorType
                ?: record.operationType
            val normalizedOperation = CommonUtils.toStringOrNull(rawOperation)
                ?.lowercase()
            // A missing operation counts as a consume. Example: amount "+5" with optype 2 gives
            // "-5".
            val operationKind = when (normalizedOperation) {
                "1", "increase", "grant" -> `MemberDisplayPolicy$UsageOperation`.Increase
                "2", "consume", null -> `MemberDisplayPolicy$UsageOperation`.Consume
                "refund", "return", "returned", "4", "restore" -> `MemberDisplayPolicy$UsageOperation`.Refund
                else -> `MemberDisplayPolicy$UsageOperation`.Unknown
            }
            when (operationKind) {
                `MemberDisplayPolicy$UsageOperation`.Increase -> return "+$sanitizedAmount"
                `MemberDisplayPolicy$UsageOperation`.Consume -> return "-$sanitizedAmount"
                `MemberDisplayPolicy$UsageOperation`.Refund -> return sanitizedAmount
                // An unrecognised operation falls through to return the untouched original value.
                `MemberDisplayPolicy$UsageOperation`.Unknown -> Unit
            }
        }
        // Also covers a null or blank percentage, which is returned unchanged and may be null.
        return consumePercentage
    }

    fun getPlanDisplayName(planKey: String?): String {
        val key = normalizeKey(planKey)
        // Unknown keys are shown from the untrimmed original text with its first character
        // title-cased.
        val fallback = planKey.orEmpty()
        return when (key) {
            "ultra" -> "Ultra"
            "max" -> "Max"
            "pro" -> "专业版"
            "standard" -> "标准版"
            "free", "" -> "体验版"
            else -> fallback.replaceFirstChar { char ->
                char.titlecase(Locale.getDefault())
            }
        }
    }

    fun getPlanRank(planKey: String?): Int {
        // Unknown or empty keys rank Int.MAX_VALUE, above every known tier, so callers test for
        // that value to tell a known tier.
        return planRanks[normalizeKey(planKey)] ?: Int.MAX_VALUE
    }

    fun normalizeKey(planKey: String?): String {
        return planKey?.trim()?.lowercase().orEmpty()
    }

    fun formatOrderPrice(order: MemberOrder): String {
        // The currency is compared case-sensitively without trimming, unlike formatPlanPrice, so
        // "usd" gets "¥". A null or blank amount shows as "0".
        val symbol = if (order.currency == "USD") "US$" else "¥"
        val amount = order.totalAmount
        return "$symbol${if (amount.isNullOrBlank()) "0" else amount}"
    }

    fun matchesOrderQuery(order: MemberOrder, keyword: String): Boolean {
        val query = keyword.trim()
        // A blank keyword matches every order.
        if (query.isEmpty()) return true
        val candidates = listOf(
            order.orderNo,
            getOrderProductName(order),
            getPaymentProviderLabel(order),
            order.statusString,
            getOrderStatusLabel(order)
        )
        // Case-insensitive substring search over order number, product name, provider label, raw
        // status and status label. Null candidates never match.
        return candidates.any { value -> value?.contains(query, ignoreCase = true) == true }
    }

    fun getOrderProductName(order: MemberOrder): String {
        // The first product with a non-blank name is used, then the order title. The fixed
        // unknown-product label comes last.
        return order.products.orEmpty()
            .asSequence()
            .map { it.productName?.trim() }
            .firstOrNull { !it.isNullOrEmpty() }
            ?: order.title?.trim()?.takeIf { it.isNotEmpty() }
            ?: "未知商品"
    }

    fun resolvePaymentProvider(order: MemberOrder): MemberPaymentProvider {
        // Sources are tried in this order, and the first non-blank one is lowercased and
        // classified.
        val raw = sequenceOf(
            order.paymentType,
            order.paymentTypeCamel,
            order.providerType,
            order.records?.firstOrNull()?.providerType,
            order.paymentRecords?.firstOrNull()?.providerType
        ).firstNotNullOfOrNull { it?.trim()?.takeIf(String::isNotEmpty) }
            .orEmpty()
            .lowercase()

        return when {
            // Stripe is checked first, so a value containing both "stripe" and "wechat" resolves
            // to Stripe.
            raw.contains("stripe") -> MemberPaymentProvider.Stripe
            listOf("wechat_pay", "wechat", "wxpay").any { it == raw } ||
                raw.contains("wechat") ||
                raw.contains("wxpay") -> MemberPaymentProvider.Wechat

            else -> MemberPaymentProvider.Unknown
        }
    }

    fun getPaymentProviderLabel(order: MemberOrder): String {
        return when (resolvePaymentProvider(order)) {
            MemberPaymentProvider.Wechat -> "微信支付"
            MemberPaymentProvider.Stripe -> "Stripe"
            MemberPaymentProvider.Unknown -> "未知方式"
        }
    }

    fun resolveOrderStatus(order: MemberOrder): MemberOrderStatus {
        // Only the four listed values are open or finished. Null, empty and any other status,
        // refunded ones included, are Closed.
        return when ((order.statusString ?: "").trim().lowercase()) {
            "paying", "created" -> MemberOrderStatus.Pending
            "paid", "partially_refunded" -> MemberOrderStatus.Completed
            else -> MemberOrderStatus.Closed
        }
    }

    fun getOrderStatusLabel(order: MemberOrder): String {
        return when (resolveOrderStatus(order)) {
            MemberOrderStatus.Pending -> "待支付"
            MemberOrderStatus.Completed -> "已完成"
            MemberOrderStatus.Closed -> "已关闭"
        }
    }

    // Parses ISO-like timestamps; the fraction is cut or padded to milliseconds and a
    // missing offset means the given zone.
    private fun parseIsoDate(value: String, zone: TimeZone): Date? {
        // The whole trimmed string must match, so extra text rejects it.
        val match = isoDateRegex.matchEntire(value.trim()) ?: return null
        val basePart = match.groupValues[1].replace(' ', 'T')
        val fraction = match.groupValues[2]
        val zoneRaw = match.groupValues[3]
        // Example: fraction "5" becomes "500", "123456" becomes "123", and no fraction becomes
        // "000".
        val milliseconds = fraction.padEnd(3, '0').take(3)

        if (zoneRaw.isEmpty()) {
            val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.US).apply {
                isLenient = false
                timeZone = zone
            }
            // With no offset the fields are read as wall time in the given zone. Non-lenient
            // parsing rejects values such as month 13.
            return formatter.parseSafely("$basePart.$milliseconds")
        }

        val normalizedOffset = when {
            zoneRaw.equals("Z", ignoreCase = true) -> "+00:00"
            // A compact offset such as "+0800" is rewritten to "+08:00" for the XXX pattern.
            zoneRaw.length == 5 -> "${zoneRaw.substring(0, 3)}:${zoneRaw.substring(3)}"
            else -> zoneRaw
        }
        // The offset in the text sets the instant, so no zone is assigned to this formatter.
        val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).apply {
            isLenient = false
        }
        return formatter.parseSafely("$basePart.$milliseconds$normalizedOffset")
    }

    private fun SimpleDateFormat.parseSafely(value: String): Date? {
        // Any exception from parse becomes null, so callers only see a parsed Date or null.
        return runCatching { parse(value) }.getOrNull()
    }

    fun resolvePollingAction(
        orderStatus: String?,
        attempt: Int,
        cancelled: Boolean,
        orderQuerySucceeded: Boolean
    ): MemberPaymentPollingAction {
        // Cancellation takes priority over every other input.
        if (cancelled) return MemberPaymentPollingAction.Stop
        if (!orderQuerySucceeded) {
            // A failed order query is retried while attempt is below 3. From 3 on it is reported
            // as QueryFailed.
            return if (attempt < 3) MemberPaymentPollingAction.Retry
            else MemberPaymentPollingAction.QueryFailed
        }

        // Any status besides paid, paying or created, including null, is treated as a failed
        // payment.
        return when (orderStatus?.trim()?.lowercase()) {
            "paid" -> MemberPaymentPollingAction.Paid
            "paying", "created" -> MemberPaymentPollingAction.Pending
            else -> MemberPaymentPollingAction.PaymentFailed
        }
    }

    fun formatPercent(value: Double): String {
        // Values are clamped to 0..100 and then rounded half-up to two places. For example 12.345
        // gives "12.35%" and 150 gives "100.00%".
        val bounded = value.coerceIn(0.0, 100.0)
        return "${BigDecimal.valueOf(bounded).setScale(2, RoundingMode.HALF_UP).toPlainString()}%"
    }

    fun formatPlanMonthlyPrice(plan: MemberPlan): String {
        val amount = plan.purchase?.let { CommonUtils.toStringOrNull(it.salePrice) }
            ?.toBigDecimalOrNull()
        // compareTo ignores scale, so "0.00" counts as free. A missing or non-numeric price is
        // also shown as "¥0.00", whatever the currency.
        if (amount == null || amount.compareTo(BigDecimal.ZERO) == 0) {
            return "¥0.00"
        }
        return "${formatPlanPrice(plan)}/月"
    }

    fun getUsageSourceLabel(record: MemberUsageRecord): String {
        val groupName = record.sceneGroupName.orEmpty()
        val sceneGroupName = groupName.trim().lowercase()
        // Only the exact group names chat and agent get fixed labels, and they win over the
        // display name.
        when (sceneGroupName) {
            "chat" -> return "对话"
            "agent" -> return "任务"
        }
        val display = record.sceneGroupNameDisplay?.trim().orEmpty()
        if (display.isNotEmpty()) return display

        // The group name is split on '_' and '-' and each part is title-cased, so "image_gen"
        // becomes "Image Gen". A name with no parts falls back to the "other" label.
        return groupName.trim()
            .split('_', '-')
            .filter { it.isNotEmpty() }
            .takeIf { it.isNotEmpty() }
            ?.joinToString(" ") { segment ->
                Locale.getDefault().let { locale -> segment.replaceFirstChar { it.titlecase(locale) } }
            }
            ?: "其他"
    }
}
