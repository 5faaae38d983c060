/*
 * Display values for a widget feature's quota, which formatSummary joins into one line of text.
 */
package com.bravador.ai.homewidget

data class HomeWidgetFeaturePresentation(
    val remainingPercent: Int?,
    val quotaLabel: String,
    val quotaText: String,
    val resetText: String,
    val isLowQuota: Boolean,
    val resetCouponCount: Int,
) {
    fun formatSummary(): String {
        val builder = StringBuilder("今日剩余额度 ")
        builder.append(quotaText)
        builder.append('，')
        builder.append(resetText)
        // The coupon clause is added only for a positive count, so with zero coupons the text ends
        // at resetText.
        if (resetCouponCount > 0) {
            builder.append('，').append("重置券 %d 张".format(resetCouponCount))
        }
        return builder.toString()
    }
}
