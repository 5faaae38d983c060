/*
 * Builds checked Pro quotes from plan data and interprets member orders. quoteForPlan accepts a
 * plan only when its SKU, its price and any student offer pass parsePrice and consistency checks,
 * and isUnquotedStudentPlan flags promoted plans that quoteForPlan rejects. matchesQuote and
 * isContractPayable compare an order with a quote, while effectiveStatus and paymentAction derive
 * the status and the next payment step from order fields.
 */
package com.bravador.ai.member

import app.text.CommonUtils

import java.math.BigDecimal
import java.math.RoundingMode
import java.util.Locale

internal object MemberUtils {
    /**
     * Accepts a whole number or one with one or two decimals, so the later setScale(2) never has
     * to round.
     */
    private val PRICE_REGEX = Regex("""\d+(?:\.\d{1,2})?""")

    fun isUnquotedStudentPlan(plan: MemberPlan) =
        (plan.purchase?.promotionSource == "student" ||
            plan.purchase?.promotion?.discountScope == "per_cycle") &&
            quoteForPlan(plan) == null

    fun isChineseLocale() = Locale.getDefault().language == "zh"

    fun matchesQuote(order: MemberOrder, quote: MemberProQuote): Boolean {
        if (order.orderNo.isEmpty() || !order.orderNo.all { it in '0'..'9' }) return false
        if (CommonUtils.toIntOrNull(order.rawProductSkuId) != quote.skuId) return false
        if (order.currency != quote.price.currency) return false
        // Besides matching SKU and currency, the order must be a contract payment or resolve to
        // WeChat; any other provider never matches.
        return order.paymentMethod == "contract" ||
            MemberHelper.resolvePaymentProvider(order) == MemberPaymentProvider.Wechat
    }

    fun isContractPayable(order: MemberOrder, quote: MemberProQuote) =
        matchesQuote(order, quote) &&
            order.paymentAction != "wechat_native_qr" &&
            (order.paymentMethod == "contract" || order.paymentAction == "wechat_contract_sign")

    /**
     * Any currency other than CNY is labelled US$, so amount 9.90 in USD gives US$9.90.
     */
    fun formatPrice(price: MemberPrice) =
        (if (price.currency == "CNY") "¥" else "US$") + price.amount

    fun effectiveStatus(order: MemberOrder): String? {
        val status = order.statusString
        if (status != "paid") return status
        // A missing, unparseable or non-positive refund leaves the status as paid; a refund of 30
        // against 30.00 paid yields refunded, while 10 stays paid.
        val refunded = order.refundedAmount.toBigDecimalOrNull() ?: return status
        if (refunded.signum() <= 0) return status
        val paid = order.paidAmount.toBigDecimalOrNull() ?: return status
        return if (refunded >= paid) "refunded" else status
    }

    fun paymentAction(order: MemberOrder): MemberOrderPaymentAction? {
        // Only pending orders offer a payment step.
        if (MemberHelper.resolveOrderStatus(order) != MemberOrderStatus.Pending) return null
        return when (order.paymentAction) {
            "wechat_native_qr" -> MemberOrderPaymentAction.Native
            "stripe_retry_checkout" -> MemberOrderPaymentAction.Stripe
            "wechat_contract_sign" -> MemberOrderPaymentAction.Contract
            null -> when {
                // With no explicit action, orders that expose a cancel flag or pay by contract get
                // no step; others fall back to the provider.
                order.canCancel != null || order.paymentMethod == "contract" -> null
                else -> when (MemberHelper.resolvePaymentProvider(order)) {
                    MemberPaymentProvider.Wechat -> MemberOrderPaymentAction.Native
                    MemberPaymentProvider.Stripe -> MemberOrderPaymentAction.Stripe
                    MemberPaymentProvider.Unknown -> null
                }
            }
            else -> null
        }
    }

    fun parsePrice(amount: String?, currency: String?): MemberPrice? {
        // Returns null for a missing or malformed amount, and for any currency other than CNY and
        // USD.
        if (amount == null || !amount.matches(PRICE_REGEX) || currency !in listOf("CNY", "USD")) return null
        // Zero is rejected and the scale is fixed at two places, so 9.9 becomes 9.90.
        val value = amount.toBigDecimalOrNull()?.takeIf { it.signum() > 0 }?.setScale(
            2,
            RoundingMode.UNNECESSARY,
        ) ?: return null
        return MemberPrice(value.toPlainString(), requireNotNull(currency))
    }

    fun quoteForPlan(plan: MemberPlan): MemberProQuote? {
        if (!plan.memberLevel.startsWith("pro")) return null
        val purchase = plan.purchase ?: return null
        val skuId = CommonUtils.toIntOrNull(purchase.productSkuId)?.takeIf { it > 0 } ?: return null
        val price = parsePrice(CommonUtils.toStringOrNull(purchase.salePrice), purchase.currency) ?: return null
        val source = purchase.promotionSource
        val promotion = purchase.promotion
        val scope = promotion?.discountScope
        val promotionId = CommonUtils.toStringOrNull(promotion?.promotionId)
        val hasOffer = source == "student" || scope == "per_cycle"
        // A student offer needs the student source, the per_cycle scope, CNY pricing and a
        // promotion id; a plan with only some of these is rejected entirely.
        if (hasOffer && (source != "student" || scope != "per_cycle" || price.currency != "CNY" || promotionId == null)) return null
        val offer = if (hasOffer) {
            val original = parsePrice(
                CommonUtils.toStringOrNull(purchase.originalPrice),
                price.currency,
            ) ?: return null
            val discount = CommonUtils.toStringOrNull(purchase.offer?.discountPercent)
                ?.toBigDecimalOrNull()
                ?: return null
            // The original price must exceed the sale price, and the discount must lie strictly
            // between 0 and 100.
            if (
                original.amount.toBigDecimal() <= price.amount.toBigDecimal() ||
                discount <= BigDecimal.ZERO ||
                discount >= BigDecimal(100)
            ) {
                return null
            }
            // Trailing zeros are dropped from the discount, so 12.50 is stored as 12.5.
            MemberStudentOffer(original, discount.stripTrailingZeros())
        } else null
        return MemberProQuote(skuId, price, offer, source, promotionId, plan.planPeriod)
    }

    private fun String.isDigitsOnly() = isNotEmpty() && all { it in '0'..'9' }

    fun pickByLocale(chinese: String, other: String) =
        if (isChineseLocale()) chinese else other
}
