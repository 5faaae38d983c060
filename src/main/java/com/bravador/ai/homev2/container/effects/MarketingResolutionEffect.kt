/*
 * Once auth is ready, resolves a marketing popup by passing the platform, build variant, app
 * version and locale to the coordinator, then stores the result and marks the check done.
 */
package com.bravador.ai.homev2.container.effects

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.AppVersionInfo
import com.bravador.ai.home.marketing.MarketingPopupCoordinator
import com.bravador.ai.home.marketing.ResolvedMarketingPopup
import java.util.Locale
import app.variant.BuildVariant

internal suspend fun marketingResolutionEffect(
    marketingPopupAuthReady: Boolean,
    marketingPopupCoordinator: MarketingPopupCoordinator,
    context: Context,
    resolvedMarketingPopup: MutableState<ResolvedMarketingPopup?>,
    showDailyMeituanCouponGuide: MutableState<Boolean>,
    marketingPopupCheckCompleted: MutableState<Boolean>
) {
    // Before auth is ready, the check is not marked completed.
    if (!marketingPopupAuthReady) return
    val buildVariant = BuildVariant.getBuildVariant(context)
    val appVersion = AppVersionInfo.getVersionName(context)
    val appVersionCode = AppVersionInfo.getVersionCode(context)
    // Falls back to zh-CN when the default locale gives a blank tag.
    val locale = Locale.getDefault().toLanguageTag().ifBlank { "zh-CN" }
    resolvedMarketingPopup.value = marketingPopupCoordinator.resolveOnce(
        platform = "android",
        buildVariant = buildVariant,
        appVersion = appVersion,
        appVersionCode = appVersionCode,
        locale = locale
    )
    // A resolved popup hides the daily coupon guide, and with a null result the guide flag is left
    // as it was.
    if (resolvedMarketingPopup.value != null) {
        showDailyMeituanCouponGuide.value = false
    }
    // The check is marked completed whether or not a popup was found.
    marketingPopupCheckCompleted.value = true
}
