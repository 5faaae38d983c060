package com.bravador.ai.homev2.container

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.repeatOnLifecycle
import app.constants.AppConstants
import com.bravador.ai.chat.ChatImagePreviewState
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.home.HomeWhatsNewPreferences
import com.bravador.ai.home.MeituanCouponGuidePrefs
import com.bravador.ai.home.marketing.MarketingPopupApi
import com.bravador.ai.home.marketing.MarketingPopupCoordinator
import com.bravador.ai.home.marketing.MarketingPopupPersistence
import com.bravador.ai.home.marketing.ResolvedMarketingPopup
import com.bravador.ai.homev2.container.effects.homeV2ForegroundPromotionEffect
import com.bravador.ai.homev2.container.effects.homeV2MobilePromotionRewardEffect
import com.bravador.ai.homev2.container.effects.homeV2WhatsNewDialogEffect
import com.bravador.ai.homev2.container.effects.marketingResolutionEffect
import com.bravador.ai.promotion.MobilePromotionRewardApi
import com.bravador.ai.promotion.MobilePromotionRewardCoordinator
import com.bravador.ai.promotion.MobilePromotionRewardStorage
import util.reportPopupActionResult

/**
 * The home's launch popups for one account (what HomeV2PromotionEffects and renderPromotionOverlays do over the
 * composed home, which is not in the build; presentation/renderPromotionOverlays draws them): "what's new" (H5), the marketing popup resolved once per launch (H4),
 * the mobile-promotion reward check and its announcement (H7), and the daily Meituan coupon guide (H6), which shows
 * once, only after the other checks are done and nothing else covers the idle chat home.
 */
internal class HomeV2Promotions(context: Context, accessToken: () -> String) {
    val whatsNewStore = HomeWhatsNewPreferences(context)
    val couponGuideStore = MeituanCouponGuidePrefs(context)
    val marketing = MarketingPopupCoordinator(MarketingPopupApi(accessToken), MarketingPopupPersistence(context))
    val reward = MobilePromotionRewardCoordinator(MobilePromotionRewardApi(), MobilePromotionRewardStorage(context))
    val showWhatsNew = mutableStateOf(false)
    val whatsNewChecked = mutableStateOf(false)
    val marketingPopup = mutableStateOf<ResolvedMarketingPopup?>(null)
    val marketingChecked = mutableStateOf(false)
    val impressionKey = mutableStateOf<String?>(null)
    val rewardChecked = mutableStateOf(false)
    val rewardRegistered = mutableStateOf(false)
    val showReward = mutableStateOf(false)
    val showCouponGuide = mutableStateOf(false)
    val foregroundRevision = mutableStateOf(0)
    /** The app-store rating prompt (review/AppReviewHost over the shown chat) is on screen. */
    val appReviewVisible = mutableStateOf(false)

    /** Dismissing the marketing popup: its version's dismissed flag and handled time, then the report (HomeV2RootView.dismissMarketingPopup). */
    fun dismissMarketingPopup() {
        val current = marketingPopup.value ?: return
        marketing.persistence.preferences.edit()
            .putBoolean(MarketingPopupPersistence.keyPrefix(current.payload.version, current.payload.popupId) + ".dismissed", true)
            .putLong(MarketingPopupPersistence.handledKey(current.payload.popupId), System.currentTimeMillis())
            .apply()
        marketing.eventTracker("marketing_popup_dismissed", current)
        marketingPopup.value = null
    }

    /**
     * The popup's button (HomeV2RootView.executeMarketingPopupAction): the clicked flag and report, the popup closes,
     * then [dispatch] runs the action; an action it can't run shows the upgrade hint and is reported "unsupported".
     */
    fun runMarketingPopupAction(context: Context, dispatch: (type: String, url: String?, skillId: String?) -> Boolean) {
        val current = marketingPopup.value ?: return
        val action = current.payload.action
        marketing.persistence.preferences.edit()
            .putBoolean(MarketingPopupPersistence.keyPrefix(current.payload.version, current.payload.popupId) + ".clicked", true)
            .putLong(MarketingPopupPersistence.handledKey(current.payload.popupId), System.currentTimeMillis())
            .apply()
        marketing.eventTracker("marketing_popup_clicked", current)
        marketingPopup.value = null
        val handled = action.type in AppConstants.toolNames && when (action.type) {
            "open_deep_link" -> runCatching {
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(action.url.orEmpty())))
            }.isSuccess
            else -> dispatch(action.type, action.url, action.skillId)
        }
        if (!handled) Toast.makeText(context, "当前版本暂不支持，请升级后重试", Toast.LENGTH_SHORT).show()
        reportPopupActionResult("marketing_popup_action_result", current, if (handled) "dispatched" else "unsupported")
    }

    /** Claiming the daily coupon (HomeV2RootView.claimDailyMeituanCoupon): recorded as shown, closed, reported, then [startCouponFlow]. */
    fun claimDailyCoupon(startCouponFlow: () -> Unit) {
        couponGuideStore.markCouponGuideShown()
        showCouponGuide.value = false
        com.bravador.ai.analyze.AnalyzeTracker.trackMeituanCouponClicked("daily_home_guide")
        startCouponFlow()
    }

    fun dismissDailyCouponGuide() {
        couponGuideStore.markCouponGuideShown()
        showCouponGuide.value = false
    }
}

/**
 * Runs the launch checks in the order the popups take turns: "what's new" and the marketing resolve at once, the
 * reward check on each return to the foreground, then the coupon-guide pass whenever what covers the home changes.
 * [homeState] says which surface shows (chat or web, drawer, settings); [sheetOpen] a sheet over the chat.
 */
@Composable
internal fun HomeV2PromotionEffects(
    promotions: HomeV2Promotions,
    userId: String,
    accessToken: String,
    homeState: HomeUiState,
    sheetOpen: Boolean,
    webPreviewUrl: androidx.compose.runtime.MutableState<String?>,
) {
    val context = androidx.compose.ui.platform.LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current
    val isLoggedIn = userId.isNotBlank() && accessToken.isNotBlank()
    LaunchedEffect(promotions, lifecycleOwner) {
        lifecycleOwner.repeatOnLifecycle(Lifecycle.State.RESUMED) { promotions.foregroundRevision.value += 1 }
    }
    LaunchedEffect(promotions, isLoggedIn, accessToken) {
        homeV2WhatsNewDialogEffect(isLoggedIn, accessToken, promotions.whatsNewStore, promotions.showWhatsNew, promotions.whatsNewChecked)
    }
    LaunchedEffect(promotions, isLoggedIn) {
        marketingResolutionEffect(isLoggedIn, promotions.marketing, context, promotions.marketingPopup, promotions.showCouponGuide, promotions.marketingChecked)
    }
    LaunchedEffect(promotions, promotions.marketingPopup.value) {
        marketingPopupImpressionEffect(promotions.marketingPopup.value != null, promotions.marketing.persistence, promotions.marketingPopup, promotions.impressionKey)
    }
    LaunchedEffect(promotions, userId, accessToken, promotions.foregroundRevision.value) {
        // Only once the home is resumed: a check started before, cancelled mid-claim by the first resume, left the claim taken unannounced.
        if (promotions.foregroundRevision.value > 0) homeV2MobilePromotionRewardEffect(isLoggedIn, accessToken, userId, promotions.reward, promotions.couponGuideStore,
            promotions.rewardChecked, promotions.showReward, promotions.rewardRegistered, promotions.showCouponGuide)
    }
    LaunchedEffect(
        promotions, userId, accessToken, homeState, sheetOpen, webPreviewUrl.value, promotions.foregroundRevision.value,
        promotions.rewardChecked.value, promotions.marketingChecked.value, promotions.whatsNewChecked.value,
        promotions.showWhatsNew.value, promotions.showReward.value, promotions.marketingPopup.value, promotions.impressionKey.value,
        promotions.appReviewVisible.value,
    ) {
        // The app-review prompt holds the guide back; no referral landing, group-chat sheet, wish feedback or history
        // editor is drawn over this home, so none of them does.
        homeV2ForegroundPromotionEffect(
            isLoggedIn, accessToken, false, promotions.couponGuideStore, sheetOpen, promotions.reward, userId,
            promotions.showCouponGuide, promotions.showReward, promotions.foregroundRevision, promotions.rewardChecked,
            promotions.marketingChecked, promotions.whatsNewChecked, promotions.showWhatsNew, promotions.appReviewVisible,
            promotions.marketingPopup, promotions.impressionKey, mutableStateOf(homeState), mutableStateOf<MultiChatModelSheetMode?>(null),
            mutableStateOf(false), mutableStateOf(false), mutableStateOf<ChatImagePreviewState?>(null), webPreviewUrl,
            mutableStateOf<ChatSession?>(null),
        )
    }
}
