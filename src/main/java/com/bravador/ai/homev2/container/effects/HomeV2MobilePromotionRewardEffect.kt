/*
 * Runs the mobile promotion reward check for a logged-in user and publishes its completion through
 * shared state that the foreground promotion effect waits on. The completion flag is cleared
 * before the suspending coordinator call and set after it, so dependents stay blocked while the
 * check is in flight. An announceable result hides the coupon guide and records it as shown.
 */
package com.bravador.ai.homev2.container.effects

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.MeituanCouponGuidePrefs
import com.bravador.ai.promotion.MobilePromotionRewardCoordinator
import com.bravador.ai.promotion.MobilePromotionRewardTrigger

internal suspend fun homeV2MobilePromotionRewardEffect(
    isLoggedIn: Boolean,
    accessToken: String,
    userId: String,
    mobilePromotionRewardCoordinator: MobilePromotionRewardCoordinator,
    dailyMeituanCouponGuideStore: MeituanCouponGuidePrefs,
    mobilePromotionRewardCheckCompleted: MutableState<Boolean>,
    showMobilePromotionReward: MutableState<Boolean>,
    hasRegisteredMobilePromotionLogin: MutableState<Boolean>,
    showDailyMeituanCouponGuide: MutableState<Boolean>
) {
    // A missing login, token or user id resets all three flags, so the next login starts again
    // with LoginOrLaunch.
    if (!isLoggedIn || accessToken.isBlank() || userId.isBlank()) {
        mobilePromotionRewardCheckCompleted.value = false
        showMobilePromotionReward.value = false
        hasRegisteredMobilePromotionLogin.value = false
        return
    }
    mobilePromotionRewardCheckCompleted.value = false
    // The first check after login uses LoginOrLaunch; later checks use Foreground.
    val registerTrigger = if (hasRegisteredMobilePromotionLogin.value) {
        MobilePromotionRewardTrigger.Foreground
    } else {
        MobilePromotionRewardTrigger.LoginOrLaunch
    }
    // The access token is passed as the device id.
    val result = mobilePromotionRewardCoordinator.run(
        trigger = registerTrigger,
        deviceId = accessToken,
        uid = userId
    )
    // If run throws, these lines are skipped and the completion flag stays false, which keeps the
    // foreground effect waiting.
    hasRegisteredMobilePromotionLogin.value = true
    mobilePromotionRewardCheckCompleted.value = true
    if (result.announceable) {
        dailyMeituanCouponGuideStore.markCouponGuideShown()
        showDailyMeituanCouponGuide.value = false
    }
}
