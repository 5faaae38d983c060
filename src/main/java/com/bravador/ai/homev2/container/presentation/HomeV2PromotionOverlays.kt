/*
 * Draws the home screen's promotion dialogs on top of a box, each composed only while its flag in
 * the promotions holder is set, with every button wired to a callback from the caller. The four
 * checks are independent, so more than one dialog can be composed in the same pass, and nothing
 * here ranks them. This code never clears a flag itself; a dialog goes away only when the holder's
 * state or the caller's gate changes.
 */
package com.bravador.ai.homev2.container.presentation

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.bravador.ai.homev2.container.HomeV2Promotions
import com.bravador.ai.home.HomeDailyMeituanCouponGuideDialog
import com.bravador.ai.home.HomePromotionRewardDialog
import com.bravador.ai.home.marketing.MarketingPopupDialog
import com.bravador.ai.home.HomeWhatsNewDialog

/**
 * The BoxScope receiver exists for the align call on the what's-new dialog; the other dialogs take
 * no modifier.
 */
@Composable
internal fun BoxScope.renderPromotionOverlays(
    promotions: HomeV2Promotions,
    showMarketingPopup: Boolean,
    claimDailyMeituanCoupon: () -> Unit,
    dismissDailyMeituanCouponGuide: () -> Unit,
    dismissMarketingPopup: () -> Unit,
    executeMarketingPopupAction: () -> Unit,
    viewMobilePromotionReward: () -> Unit,
    dismissMobilePromotionReward: () -> Unit,
    dismissWhatsNewDialog: () -> Unit
) {
    if (promotions.showCouponGuide.value) {
        HomeDailyMeituanCouponGuideDialog(
            onClaimCoupon = claimDailyMeituanCoupon,
            onSkip = dismissDailyMeituanCouponGuide
        )
    }
    if (showMarketingPopup) {
        // Both the caller's gate and a non-null popup are needed; with a null popup nothing is
        // drawn even when showMarketingPopup is true.
        promotions.marketingPopup.value?.let { popup ->
            MarketingPopupDialog(
                popup = popup.payload,
                onDismiss = dismissMarketingPopup,
                onPrimaryAction = executeMarketingPopupAction
            )
        }
    }
    if (promotions.showReward.value) {
        HomePromotionRewardDialog(
            onView = viewMobilePromotionReward,
            onDismiss = dismissMobilePromotionReward
        )
    }
    if (promotions.showWhatsNew.value) {
        HomeWhatsNewDialog(
            onDismiss = dismissWhatsNewDialog,
            modifier = Modifier.fillMaxSize().align(Alignment.Center)
        )
    }
}
