/*
 * Reacts to coupon referral web navigation events by opening a new chat when an event is both
 * authentic for this session and arrives while the home screen is idle. Each invoke reads every
 * captured state holder at that moment, folds screen conditions into one entitlement flag, then
 * checks the event's owner against the captured user id, access token and expected origin. Two
 * paths can open the chat: one keyed on a pending live referral URL and stored owner, the other on
 * the active browser tab and its URL. After opening, the live URL and stored owner are cleared so
 * the same referral is not acted on twice; an event that fails any check is ignored.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.chat.AuthLinks
import com.bravador.ai.chat.ChatImagePreviewState
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.MeituanAuthPromptRequest
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.home.webbrowser.HomeWebBrowserDirectMediaRoute
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.container.actions.HomeV2ChatActions
import com.bravador.ai.homev2.container.presentation.InboxState
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.referral.CouponReferralWebAction
import com.bravador.ai.referral.CouponReferralWebNavigation
import com.bravador.ai.referral.CouponReferralWebOwner
import com.bravador.ai.referral.ReferralUrlGuard
import com.bravador.ai.upgrade.AppUpgradeUiState
import app.home.state.BrowserAction
import app.home.state.ContentState
import app.home.state.PageQuestionRequest
import kotlinx.coroutines.CoroutineScope

class HomeV2CouponReferralHandler(
    val userId: String,
    val accessToken: String,
    val presenter: InboxState,
    val browser: HomeV2LiveBrowserPort,
    val isIncognito: Boolean,
    val controller: HomeV2Controller,
    val urlState: MutableState<String?>,
    val contentState: State<ContentState>,
    val currentBrowser: HomeV2LiveBrowserPort,
    val referralState: MutableState<CouponReferralWebOwner?>,
    val webBrowserState: MutableState<HomeUiState>,
    val isLoadingState: State<Boolean>,
    val pendingRequestState: MutableState<PageQuestionRequest?>,
    val isSheetVisible: MutableState<Boolean>,
    val modelSheetModeState: MutableState<MultiChatModelSheetMode?>,
    val isBusy: MutableState<Boolean>,
    val isRetrying: MutableState<Boolean>,
    val chatState: MutableState<ChatImagePreviewState?>,
    val chatListState: MutableState<ChatSession?>,
    val isDraft: MutableState<Boolean>,
    val browserSettingsState: MutableState<HomeWebBrowserDirectMediaRoute?>,
    val isPrivateState: MutableState<Boolean>,
    val isPremium: MutableState<Boolean>,
    val isOffline: MutableState<Boolean>,
    val upgradeState: State<AppUpgradeUiState>,
    val isFlagged: MutableState<Boolean>,
    val modelState: State<MeituanAuthPromptRequest?>,
    val scope: CoroutineScope,
    val chatLocked: MutableState<Boolean>,
    val hasSession: MutableState<Boolean>,
    val isSyncing: MutableState<Boolean>,
    val sessionState: MutableState<Boolean>,
    val actions: HomeV2ChatActions,
    val bottomInset: Float
) : kotlin.jvm.functions.Function1<Any?, Unit> {
    override fun invoke(value: Any?) {
        val value1 = value as CouponReferralWebNavigation
        val source = value1.sourceUrl
        // Checks the pending live referral URL against the expected origin; the three true flags
        // are passed the same way at every guard call here.
        val trustedReferralUrl = ReferralUrlGuard.isTrustedReferralUrl(urlState.value, "https://web.app.example", true, true, true)
        val userId = this.userId
        val accessToken = this.accessToken
        val content = contentState.value
        // The active tab id and the current tab's URL are used only by the tab-based path.
        val browserHomeState = getBrowserHomeState(currentBrowser)
        val activeTabId = browserHomeState.activeTabId
        val currentTab = getBrowserHomeState(currentBrowser).currentTab()
        val url = currentTab?.url
        val liveUrl = urlState.value
        val referralCoupon = referralState.value
        val uiState = webBrowserState.value
        val trustedHosts = AuthLinks.trustedHosts
        // Entitlement needs a trusted live URL or the web browser UI, and no loading, pending page
        // question, dialog, visible or loading browser, drawer, settings or search route, sheet,
        // model sheet, busy or retry, image preview, chat session, draft, media route, private,
        // premium, offline, upgrade presentation, incognito, flag or auth prompt; a live URL must
        // also be trusted.
        val entitled = (trustedReferralUrl || uiState.isWebBrowser()) && !isLoadingState.value && pendingRequestState.value == null && !presenter.getDialogVisible() && !browser.isVisible() && !browser.isLoading() && !uiState.isDrawerOpen && !uiState.isSettingsRoute() && !uiState.isSearchRoute() && !isSheetVisible.value && modelSheetModeState.value == null && !isBusy.value && !isRetrying.value && chatState.value == null && (liveUrl == null || trustedReferralUrl) && chatListState.value == null && !isDraft.value && browserSettingsState.value == null && !isPrivateState.value && !isPremium.value && !isOffline.value && upgradeState.value.presentation == null && !isIncognito && !isFlagged.value && modelState.value == null
        val owner = value1.owner
        val navigable = controller.canNavigate()

        if (owner != null) {
            val tabId = owner.tabId
            // The owner must be valid, match the captured user id and access token, and have the
            // expected origin with trailing slashes trimmed; the action must be NewChat and the
            // screen both entitled and navigable.
            if (value1.action == CouponReferralWebAction.NewChat && owner.isValid() && owner.userId == userId && owner.accessToken == accessToken && owner.origin == "https://web.app.example".trimEnd('/') && entitled && navigable) {
                // With a pending live URL, the owner must equal the stored referral owner and both
                // the event source and the live URL must pass the guard.
                if (liveUrl != null) {
                    if (owner == referralCoupon && ReferralUrlGuard.isTrustedReferralUrl(source, "https://web.app.example", true, true, true) && ReferralUrlGuard.isTrustedReferralUrl(liveUrl, "https://web.app.example", true, true, true)) {
                        openNewChat(
                            controller = controller,
                            sendGuard = scope,
                            sending = chatLocked,
                            interactionLocked = hasSession,
                            appThemeNode = isSyncing,
                            betaAccess = sessionState,
                            isReady = isBusy,
                            state = webBrowserState,
                            actions = actions,
                            imeBottomInset = bottomInset
                        )
                        // Clearing both states after opening consumes the referral, so a repeated
                        // event no longer matches the stored owner or live URL.
                        urlState.value = null
                        referralState.value = null
                    }
                } else if (activeTabId == tabId) {
                    // If the content is not a BrowserAction, target is null and cannot match a
                    // tab.
                    val target = (content as? BrowserAction)?.target
                    // Both the event source and the current tab's URL must pass the guard for the
                    // tab path to open the chat.
                    if (target == tabId && ReferralUrlGuard.isTrustedReferralUrl(source, "https://web.app.example", true, true, true) && ReferralUrlGuard.isTrustedReferralUrl(url, "https://web.app.example", true, true, true)) {
                        openNewChat(
                            controller = controller,
                            sendGuard = scope,
                            sending = chatLocked,
                            interactionLocked = hasSession,
                            appThemeNode = isSyncing,
                            betaAccess = sessionState,
                            isReady = isBusy,
                            state = webBrowserState,
                            actions = actions,
                            imeBottomInset = bottomInset
                        )
                        urlState.value = null
                        referralState.value = null
                    }
                }
            }
        }
    }
}
