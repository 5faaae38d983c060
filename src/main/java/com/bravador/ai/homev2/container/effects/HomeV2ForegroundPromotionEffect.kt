/*
 * Decides on each run whether the home screen opens the mobile promotion reward announcement or
 * the coupon guide, and writes that choice into shared Compose state flags. When logged out or the
 * token is blank, it clears both flags. Otherwise it waits for a nonzero foreground revision, for
 * the reward, marketing popup and what's-new checks to finish, and for no competing dialog to be
 * showing. A stored fresh-success announcement for the current user wins over the coupon guide and
 * is removed from preferences when shown. The coupon guide is gated on a stored boolean read from
 * preferences.
 */
package com.bravador.ai.homev2.container.effects

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatImagePreviewState
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode
import com.bravador.ai.home.HomeTab
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.home.MeituanCouponGuidePrefs
import com.bravador.ai.home.marketing.ResolvedMarketingPopup
import com.bravador.ai.promotion.MobilePromotionRewardCoordinator

internal fun homeV2ForegroundPromotionEffect(
    isLoggedIn: Boolean,
    accessToken: String,
    referralHasPriority: Boolean,
    dailyMeituanCouponGuideStore: MeituanCouponGuidePrefs,
    isSheetChatOpen: Boolean,
    mobilePromotionRewardCoordinator: MobilePromotionRewardCoordinator,
    userId: String,
    showDailyMeituanCouponGuide: MutableState<Boolean>,
    showMobilePromotionReward: MutableState<Boolean>,
    homeForegroundRevision: MutableState<Int>,
    mobilePromotionRewardCheckCompleted: MutableState<Boolean>,
    marketingPopupCheckCompleted: MutableState<Boolean>,
    hasCheckedWhatsNewDialogThisLaunch: MutableState<Boolean>,
    showWhatsNewDialog: MutableState<Boolean>,
    isAppReviewVisible: MutableState<Boolean>,
    resolvedMarketingPopup: MutableState<ResolvedMarketingPopup?>,
    marketingPopupImpressionKey: MutableState<String?>,
    uiState: MutableState<HomeUiState>,
    multiChatModelSheetMode: MutableState<MultiChatModelSheetMode?>,
    multiChatInfoPresented: MutableState<Boolean>,
    showWishFeedback: MutableState<Boolean>,
    imagePreviewState: MutableState<ChatImagePreviewState?>,
    webPreviewUrl: MutableState<String?>,
    editingHistorySession: MutableState<ChatSession?>
) {
    // Losing the login or token hides both surfaces immediately, before any readiness checks run.
    if (!isLoggedIn || accessToken.isBlank()) {
        showDailyMeituanCouponGuide.value = false
        showMobilePromotionReward.value = false
        return
    }
    // Waits until the other startup checks are done and no other dialog is showing.
    if (homeForegroundRevision.value == 0) return
    // A reward dialog that is already open also returns here, so a later run never swaps it for
    // the coupon guide.
    if (
        !mobilePromotionRewardCheckCompleted.value ||
        !marketingPopupCheckCompleted.value ||
        !hasCheckedWhatsNewDialogThisLaunch.value ||
        showWhatsNewDialog.value ||
        referralHasPriority ||
        showMobilePromotionReward.value ||
        isAppReviewVisible.value ||
        resolvedMarketingPopup.value != null ||
        marketingPopupImpressionKey.value != null
    ) return

    // An open coupon guide is only recorded as shown again, and a pending reward announcement
    // cannot replace it.
    if (showDailyMeituanCouponGuide.value) {
        dailyMeituanCouponGuideStore.markCouponGuideShown()
        return
    }

    // Any open drawer, route, sheet, preview or history edit, or any tab other than Chat, makes
    // this false and defers both announcements to a later run.
    val mainChatReady = uiState.value.selectedTab == HomeTab.Chat &&
        !uiState.value.isDrawerOpen &&
        !uiState.value.isWebBrowser &&
        !uiState.value.isSettingsRoute &&
        !uiState.value.isSearchRoute &&
        !isSheetChatOpen &&
        multiChatModelSheetMode.value == null &&
        !multiChatInfoPresented.value &&
        !showWishFeedback.value &&
        imagePreviewState.value == null &&
        webPreviewUrl.value == null &&
        editingHistorySession.value == null

    // The announcement counts only for the same user after trimming, so a record for "42" matches
    // userId " 42 ".
    val freshAnnouncement = mobilePromotionRewardCoordinator.persistence
        .readParameters("mobile_promotion_reward_fresh_success_announcement")
        ?.takeIf { it.userId == userId.trim() }
    if (freshAnnouncement != null && mainChatReady) {
        dailyMeituanCouponGuideStore.markCouponGuideShown()
        showDailyMeituanCouponGuide.value = false
        // Preferences are read again, and the key is removed only if its requestNo still matches,
        // so an announcement written between the two reads is kept.
        if (
            mobilePromotionRewardCoordinator.persistence
                .readParameters("mobile_promotion_reward_fresh_success_announcement")
                ?.requestNo == freshAnnouncement.requestNo
        ) {
            mobilePromotionRewardCoordinator.persistence.preferences.edit()
                .remove("mobile_promotion_reward_fresh_success_announcement")
                .apply()
        }
        showMobilePromotionReward.value = true
        return
    }
    val couponGuideShown = dailyMeituanCouponGuideStore.preferences.getBoolean(
        "home_meituan_coupon_guide_has_shown",
        false
    )
    // The login and token terms repeat the early guard, so in practice only mainChatReady and the
    // stored flag decide the result.
    val shouldShowCoupon = isLoggedIn &&
        !accessToken.isBlank() &&
        mainChatReady &&
        !couponGuideShown
    if (shouldShowCoupon) {
        dailyMeituanCouponGuideStore.markCouponGuideShown()
        showDailyMeituanCouponGuide.value = true
    }
}
