/*
 * Shows the first-launch coupon guide when a pending LCH launch meets a loaded session, but only
 * if the stored preference says it has not been shown yet.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.MeituanCouponGuidePrefs

internal suspend fun rootCouponGuide(rootDailyMeituanCouponGuideStore: MeituanCouponGuidePrefs, hasPendingLchCouponGuideLaunch: MutableState<Boolean>, sessionLoaded: MutableState<Boolean>, isRootDebugScreenOpen: MutableState<Boolean>, showLchFirstLaunchCouponGuide: MutableState<Boolean>) {
    // The pending flag is cleared before the stored check, so a guide that was already shown still
    // consumes the request. Otherwise the guide is marked shown, the debug screen flag is cleared
    // and the guide is raised.
    if (hasPendingLchCouponGuideLaunch.value && AppUiUtils.readFlag(sessionLoaded)) { hasPendingLchCouponGuideLaunch.value = false; if (!rootDailyMeituanCouponGuideStore.preferences.getBoolean("home_meituan_coupon_guide_has_shown", false)) { rootDailyMeituanCouponGuideStore.markCouponGuideShown(); AppUiUtils.writeFlag(isRootDebugScreenOpen, false); showLchFirstLaunchCouponGuide.value = true } }
}
