/*
 * Records in private shared preferences that the coupon guide was shown; markCouponGuideShown sets
 * the flag and writes it asynchronously through apply.
 */
package com.bravador.ai.home

import android.content.Context

/**
 * 美团优惠券引导展示状态的持久化。
 */
internal class MeituanCouponGuidePrefs(context: Context) {
    val preferences = context.applicationContext.getSharedPreferences(
        "bravador_home_meituan_coupon_guide",
        Context.MODE_PRIVATE,
    )

    fun markCouponGuideShown() {
        preferences.edit()
            .putBoolean("home_meituan_coupon_guide_has_shown", true)
            .apply()
    }
}
