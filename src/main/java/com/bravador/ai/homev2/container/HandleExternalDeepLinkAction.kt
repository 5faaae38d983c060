/*
 * Applies one pending external deep-link action to the home screen and then reports its id as
 * consumed. When navigation is refused, the action is consumed without changing anything.
 * Web-based kinds stay pending until the browser state has loaded. Otherwise a nested helper
 * closes a long list of sheets, dialogs, searches and drafts held in caller-owned Compose state,
 * then the branch for the action kind drives the controller, the browser port or the input
 * component. Most branches reset the UI state and wait one frame with withFrameNanos before
 * acting, so the new chat or input work runs against a recomposed screen.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.geometry.Rect
import com.bravador.ai.SettingsProfilePage
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.chat.ChatImagePreviewState
import com.bravador.ai.chat.ChatSession
import com.bravador.ai.chat.ChatSessionRestorationState
import com.bravador.ai.chat.VideoSearchBrowserRoute
import com.bravador.ai.chat.multichat.MultiChatModelSheetMode
import com.bravador.ai.deeplink.ExternalDeepLinkAction
import com.bravador.ai.deeplink.ExternalDeepLinkActionKind
import com.bravador.ai.home.HttpUrlSupport
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.home.MeituanCouponGuidePrefs
import com.bravador.ai.home.webbrowser.HomeWebBrowserDirectMediaRoute
import com.bravador.ai.home.webbrowser.MagicRunSelection
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.container.actions.HomeV2NoticeActions
import com.bravador.ai.homev2.container.actions.SettingsNavigator
import com.bravador.ai.homev2.container.actions.SheetChatActions
import com.bravador.ai.homev2.contracts.HomeV2BrowserCommand
import com.bravador.ai.homev2.controller.HomeV2Controller
import com.bravador.ai.homev2.input.HomeV2InputState
import com.bravador.ai.homev2.input.HomeV2LiveInputComponent
import kotlinx.coroutines.Job

/**
 * Suspends, so it must run in a coroutine with a frame clock. An action is handled only when the
 * function reaches the consumed callback; on an early return without it, the same action is
 * offered again on a later call.
 */
internal suspend fun HandleExternalDeepLinkAction(
    pendingExternalDeepLinkAction: ExternalDeepLinkAction?,
    home: HomeV2Controller,
    onExternalDeepLinkActionConsumed: (String) -> Unit,
    noticeActions: HomeV2NoticeActions,
    inputState: HomeV2InputState,
    browserPort: HomeV2LiveBrowserPort,
    settingsActions: SettingsNavigator,
    inputComponent: HomeV2LiveInputComponent,
    webBrowserStateLoaded: MutableState<Boolean>,
    focusManager: FocusManager,
    drawerRefreshJob: MutableState<Job?>,
    childHorizontalGestureRegions: SnapshotStateMap<String, Rect>,
    sheetDismissActions: SheetChatActions,
    sheetChatHostId: String,
    dailyMeituanCouponGuideStore: MeituanCouponGuidePrefs,
    settingsPageState: MutableState<SettingsProfilePage>,
    drawerActions: HomeV2DrawerActions,
    drawerWidthPx: Float,
    isSavingsPresented: MutableState<Boolean>,
    childHorizontalScrollLocked: MutableState<Boolean>,
    webBrowserSearchSheetPresented: MutableState<Boolean>,
    pendingVideoSearchRoute: MutableState<VideoSearchBrowserRoute?>,
    activeDirectMediaRoute: MutableState<HomeWebBrowserDirectMediaRoute?>,
    webPreviewUrl: MutableState<String?>,
    pendingSkillPortalRun: MutableState<MagicRunSelection?>,
    activeSheetChatHostIdValue: MutableState<String?>,
    multiChatModelSheetMode: MutableState<MultiChatModelSheetMode?>,
    multiChatDraftSelection: MutableState<List<String>>,
    multiChatDraftSelectionEdited: MutableState<Boolean>,
    multiChatInfoPresented: MutableState<Boolean>,
    showWishFeedback: MutableState<Boolean>,
    imagePreviewState: MutableState<ChatImagePreviewState?>,
    editingHistorySession: MutableState<ChatSession?>,
    editingHistoryTitle: MutableState<String>,
    searchQuery: MutableState<String>,
    searchLoading: MutableState<Boolean>,
    searchImmediateQuery: MutableState<String?>,
    showWhatsNewDialog: MutableState<Boolean>,
    showDailyMeituanCouponGuide: MutableState<Boolean>,
    showMobilePromotionReward: MutableState<Boolean>,
    externalDeepLinkPresentationRevision: MutableState<Int>,
    uiState: MutableState<HomeUiState>,
    composerWebBrowseModeEnabled: MutableState<Boolean>,
    savingsPresentationRevision: MutableState<Int>,
    chatPageRevision: MutableState<Int>,
    restorableChatSession: MutableState<ChatSessionRestorationState?>,
    webBrowserState: HomeV2LiveBrowserPort
) {
    // A null action means there is nothing to do, and no callback is made.
    val action = pendingExternalDeepLinkAction ?: return

    // Reports the id without resetting any state; only the refused-navigation path uses it.
    fun consumeAndDismiss() = onExternalDeepLinkActionConsumed(action.id)
    // Only resets caller-held state and notifies collaborators; it does not touch uiState, which
    // the caller sets separately.
    fun clearTransientPresentations() {
        isSavingsPresented.value = false
        browserPort.dispatchCommand(HomeV2BrowserCommand.Dismiss)
        inputState.incrementSendNonce()
        focusManager.clearFocus(force = true)
        // The running refresh job is cancelled, but the reference stays in the state holder.
        drawerRefreshJob.value?.cancel()
        childHorizontalScrollLocked.value = false
        childHorizontalGestureRegions.clear()
        webBrowserSearchSheetPresented.value = false
        pendingVideoSearchRoute.value = null
        activeDirectMediaRoute.value = null
        webPreviewUrl.value = null
        pendingSkillPortalRun.value = null
        sheetDismissActions.submitQuery("external_deep_link")
        // The active sheet chat host is set to this screen's own host id rather than cleared.
        activeSheetChatHostIdValue.value = sheetChatHostId
        multiChatModelSheetMode.value = null
        multiChatDraftSelection.value = emptyList()
        multiChatDraftSelectionEdited.value = false
        multiChatInfoPresented.value = false
        showWishFeedback.value = false
        imagePreviewState.value = null
        editingHistorySession.value = null
        editingHistoryTitle.value = ""
        searchQuery.value = ""
        searchLoading.value = false
        searchImmediateQuery.value = null
        showWhatsNewDialog.value = false
        // A coupon guide that is still on screen is recorded as shown in the store before it is
        // hidden, so closing it here counts as a showing.
        if (showDailyMeituanCouponGuide.value) dailyMeituanCouponGuideStore.markCouponGuideShown()
        showDailyMeituanCouponGuide.value = false
        showMobilePromotionReward.value = false
        settingsPageState.value = SettingsProfilePage.Main
        // The drawer is animated to the negative of its width; with drawerWidthPx 300 the target
        // passed is -300.0.
        drawerActions.animateDrawerTo(0, -drawerWidthPx, null)
    }

    // The revision bump, for example 4 to 5, changes observed state even when every cleared value
    // already held its default.
    fun resetTransientPresentations() {
        clearTransientPresentations()
        externalDeepLinkPresentationRevision.value += 1
    }
    // A refused navigation still consumes the action, so it is dropped rather than retried.
    if (!home.canNavigate()) {
        consumeAndDismiss()
        return
    }
    // Only WebOpen and OpenWebHome depend on the browser; every other kind proceeds whether or not
    // it has loaded.
    val needsWebCapability =
        action.kind == ExternalDeepLinkActionKind.WebOpen || action.kind == ExternalDeepLinkActionKind.OpenWebHome
    // Web actions stay pending until the browser state has loaded.
    if (needsWebCapability && !webBrowserStateLoaded.value) return

    // The reset runs before the branch, so even OpenUsage and invalid-link cases close the current
    // presentations first.
    resetTransientPresentations()
    uiState.value = HomeUiState.createInitial()
    when (action.kind) {
        ExternalDeepLinkActionKind.OpenSavings -> {

            // The savings revision is bumped before the presented flag is set, so a repeat deep
            // link differs from the previous presentation even if the flag was already true.
            setWebInputMode(home, composerWebBrowseModeEnabled, false)
            savingsPresentationRevision.value += 1
            isSavingsPresented.value = true
        }

        ExternalDeepLinkActionKind.ChatSend -> {

            setWebInputMode(home, composerWebBrowseModeEnabled, false)

            // A missing value shows a notice, and the action is still consumed at the end.
            val query = action.value
            if (query == null) {
                noticeActions.showNotice("链接无效，无法执行")
            } else {
                // The chat page revision and a fresh restoration state are set before the new
                // chat, so the previous session is not restored into it.
                chatPageRevision.value += 1

                restorableChatSession.value = ChatSessionRestorationState()

                uiState.value = HomeUiState.createInitial()
                // Waits one frame so the reset UI is composed before the chat starts. startNewChat
                // must come before submitText so the query lands in the new chat, and submit must
                // come last.
                withFrameNanos { }
                home.startNewChat()
                inputState.submitText(query)
                home.submit()
            }
        }

        ExternalDeepLinkActionKind.WebOpen -> {
            // A null value and a value that normalizeHttpUrl rejects both lead to the notice.
            val target = action.value?.let { HttpUrlSupport.normalizeHttpUrl(it) }
            if (target == null) {
                noticeActions.showNotice("链接无效，无法执行")
            } else {
                // If no tab is selected or the selected one is a new-tab page, that tab is reused
                // ("replace_blank"); otherwise a tab is added ("new_tab"). The label is only used
                // for tracking.
                val currentTab = webBrowserState.browserState.selectedTab
                val openMode =
                    if (currentTab == null || currentTab.isNewTab) "replace_blank" else "new_tab"
                if (currentTab == null || currentTab.isNewTab) {
                    webBrowserState.applyTabState(webBrowserState.browserState.updateSelectedTab(target))
                } else {
                    webBrowserState.applyTabState(webBrowserState.browserState.addTab(target))
                }
                // The active tab id is read after the new tab state has been applied.
                home.selectTab(browserPort.activeTabId)
                uiState.value = HomeUiState.createInitial().showWebBrowser()
                withFrameNanos { }
                // Tracking runs after the one-frame wait, so it follows the browser being shown.
                AnalyzeTracker.trackWebPageOpened(
                    source = "deep_link",
                    target = openMode
                )
            }
        }

        ExternalDeepLinkActionKind.OpenChatHome -> {

            // Unlike the other chat branches, the new chat starts before web input mode is turned
            // off.
            home.startNewChat()
            inputState.incrementSendNonce()
            setWebInputMode(home, composerWebBrowseModeEnabled, false)
            uiState.value = HomeUiState.createInitial()
            withFrameNanos { }
        }

        ExternalDeepLinkActionKind.OpenWebHome -> {
            // This is the only branch that turns web input mode on.
            setWebInputMode(home, composerWebBrowseModeEnabled, true)
            home.returnToHome()
            uiState.value = HomeUiState.createInitial().showWebBrowser()
            withFrameNanos { }
            AnalyzeTracker.trackWebFeatureUsed(
                feature = "open_browser",
                source = "deep_link"
            )
        }

        // Only opens the settings page. uiState keeps the initial value set before the branch, and
        // there is no frame wait.
        ExternalDeepLinkActionKind.OpenUsage -> {
            settingsActions.openSettings(SettingsProfilePage.RemainingUsage)
        }

        ExternalDeepLinkActionKind.OpenImageGeneration -> {

            setWebInputMode(home, composerWebBrowseModeEnabled, false)
            home.startNewChat()
            inputState.incrementSendNonce()
            uiState.value = HomeUiState.createInitial()
            withFrameNanos { }
            // The input component is called only after the frame, so it acts on the freshly reset
            // composer.
            inputComponent.onAttach()
        }

        ExternalDeepLinkActionKind.OpenUploadFile,
        ExternalDeepLinkActionKind.OpenUploadImage -> {

            setWebInputMode(home, composerWebBrowseModeEnabled, false)
            home.startNewChat()
            inputState.incrementSendNonce()
            uiState.value = HomeUiState.createInitial()
            withFrameNanos { }
            // OpenUploadFile calls onClearWeb and OpenUploadImage calls onModeSelect.
            if (action.kind == ExternalDeepLinkActionKind.OpenUploadFile) {
                inputComponent.onClearWeb()
            } else {
                inputComponent.onModeSelect()
            }
        }
    }
    // Reached by every handled kind, including the invalid-link notice paths.
    onExternalDeepLinkActionConsumed(action.id)
}
