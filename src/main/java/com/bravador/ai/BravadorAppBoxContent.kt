/*
 * Renders the root content of the app's full-screen Box. First it shows one screen chosen by
 * startupDestination: a consent prompt over the startup backdrop, the bare backdrop while loading,
 * the login flow, or the signed-in home container. Then it draws, in this order, the coupon guide
 * dialog, the debug slide-in layer, the return-to-source-app button and the upgrade host, so later
 * layers sit above earlier ones. The class only carries the state and callbacks its caller hands
 * in. Callbacks that do suspend work launch on the supplied coroutineScope and are wrapped in
 * remember, so child composables get the same lambda instances across recompositions.
 */
package com.bravador.ai

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.FastOutLinearInEasing
import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.SessionTokenRefresher
import com.bravador.ai.auth.TokenRefreshHandler
import com.bravador.ai.browser.data.BrowserSyncTrigger
import com.bravador.ai.chat.ChatFontSizePreference
import com.bravador.ai.chat.ChatFontSizeStore
import com.bravador.ai.deeplink.ExternalDeepLinkCoordinator
import com.bravador.ai.deeplink.ExternalDeepLinkRuntimeState
import com.bravador.ai.deeplink.ExternalReturnButtonOverlay
import com.bravador.ai.home.AppearanceMode
import com.bravador.ai.home.HomeDailyMeituanCouponGuideDialog
import com.bravador.ai.homev2.container.HomeV2Container
import com.bravador.ai.upgrade.AppUpgradeController
import com.bravador.ai.upgrade.AppUpgradeHost
import com.bravador.ai.upgrade.AppUpgradeUiState
import kotlinx.coroutines.launch
import kotlinx.coroutines.CoroutineScope

/**
 * Every MutableState here is read through .value during composition, so a write from any of the
 * callbacks below recomposes this content with the new value.
 */
internal class BravadorAppBoxContent(
    val startupDestination: StartupDestination,
    val context: Context,
    val coroutineScope: CoroutineScope,
    val sessionStore: SessionStore,
    val activity: Activity,
    val isCompactLayout: Boolean,
    val authState: SessionSnapshot?,
    val sessionTokenRefresher: SessionTokenRefresher,
    val tokenRefreshHandler: TokenRefreshHandler,
    val webBrowserRecreationState: HomeWebBrowserRecreationState,
    val isWideLayout: Boolean,
    val deepLinkHandler: ExternalDeepLinkCoordinator,
    val appearanceModeState: MutableState<AppearanceMode>,
    val preferences: SharedPreferences,
    val chatSettingsState: MutableState<ChatFontSizePreference>,
    val chatSession: ChatFontSizeStore,
    val onDebugScreenDismiss: () -> Unit,
    val onUpgradeRequest: (Any?) -> Unit,
    val upgradeController: AppUpgradeController,
    val showUpgradeSheet: Boolean,
    val onOpenBrowser: () -> Unit,
    val sharedPreferences: SharedPreferences,
    val startupConsentState: MutableState<Boolean>,
    val browserSyncTriggerState: MutableState<BrowserSyncTrigger>,
    val authFlowState: MutableState<*>,
    val debugScreenVisibleState: MutableState<Boolean>,
    val loginController: BravadorAuthApi,
    val loginUiState: MutableState<*>,
    val homeSectionIndexState: MutableState<Int>,
    val homeTabIndexState: MutableState<Int>,
    val upgradeState: MutableState<AppUpgradeUiState>,
    val deepLinkState: androidx.compose.runtime.State<ExternalDeepLinkRuntimeState>,
    val showOverlayState: MutableState<Boolean>,
    val suppressUpgradeState: MutableState<Boolean>,
    // MainActivity's picture-in-picture flag: the home's video player reports whether it plays.
    val setHomeVideoPlayerActive: (Boolean) -> Unit,
    // The web address another app sent (MainAppContent's pending request), which the home opens in a tab.
    val pendingExternalWebIntent: MutableState<ExternalWebIntentRequest?>,
) {

    // Lets the caller write content(this) inside a Box; the BoxScope receiver is simply passed on
    // to Content.
    @Composable
    operator fun invoke(scope: BoxScope) {
        scope.Content()
    }

    @Composable
    private fun BoxScope.Content() {
        // Only Home depends on authState; with a null session that branch draws nothing, while the
        // overlays further down are still composed.
        when (startupDestination) {
            StartupDestination.PrivacyConsent -> {
                Box(modifier = Modifier.fillMaxSize()) {
                    AppUiUtils.StartupBackdrop()
                    // Keyed on the captured values, so the lambda is rebuilt only when one of them
                    // changes; the trailing Unit makes it return Unit instead of the Job returned
                    // by launch.
                    val onConfirm = remember(coroutineScope, sharedPreferences, activity, authState, startupConsentState) {
                        { coroutineScope.launch { acceptPrivacyConsent(sharedPreferences, authState, activity, startupConsentState) }; Unit }
                    }
                    AppUiUtils.StartupPrompt(onOpenBrowser, onConfirm)
                }
            }
            StartupDestination.Loading -> {
                Box(modifier = Modifier.fillMaxSize()) {
                    AppUiUtils.StartupBackdrop()
                }
            }
            StartupDestination.Login -> {
                // The unchecked cast assumes the caller passed a MutableState<SessionSnapshot?> as
                // authFlowState; a state of another type would only fail when handleLoginSuccess
                // uses it.
                val onLoginSuccess = remember(context, coroutineScope, sessionStore, activity, isCompactLayout) {
                    {
                        coroutineScope.launch {
                            @Suppress("UNCHECKED_CAST")
                            handleLoginSuccess(sessionStore, isCompactLayout, browserSyncTriggerState, activity, authFlowState as MutableState<SessionSnapshot?>)
                        }
                        Unit
                    }
                }
                // AppContentLambda is built on each recomposition of this branch and invoked at
                // once with null; loginUiState is handed over through the same kind of unchecked
                // cast.
                @Suppress("UNCHECKED_CAST")
                AppContentLambda(loginController, sessionStore, context, onLoginSuccess, loginUiState as MutableState<Any?>)
                    .invoke(null)
            }
            StartupDestination.Home -> {
                if (authState != null) {
                    // Has no keys, so one lambda lives for the whole composition; it only forwards
                    // the home's new upgrade state into upgradeState.
                    val onUpgradeStateChange = remember {
                        { value: AppUpgradeUiState -> upgradeState.value = value }
                    }
                    // Takes the id of the deep-link action the home has handled and marks it
                    // consumed in the background.
                    val onDeepLink = remember(coroutineScope, deepLinkHandler) {
                        { actionId: String -> coroutineScope.launch { markDeepLinkActionConsumed(deepLinkHandler, actionId) }; Unit }
                    }
                    // Both store the choice (appearance_mode; chat_font_size_*_v1), which MainAppContent reads back.
                    val onAppearanceModeChange = remember(appearanceModeState, preferences) {
                        SetAppearanceModeAction(preferences, appearanceModeState)
                    }
                    val onChatFontSizeChange = remember(chatSettingsState, chatSession) {
                        SetChatFontSizePreferenceAction(chatSession, chatSettingsState)
                    }
                    // clearLogin runs before handleTokenRefresh within the same coroutine, so the
                    // follow-up step always sees the stored login already cleared.
                    val onSignOut = remember(coroutineScope, sessionStore, context, activity, isCompactLayout) {
                        {
                            coroutineScope.launch {
                                sessionStore.clearLogin()
                                @Suppress("UNCHECKED_CAST")
                                handleTokenRefresh(sessionStore, isCompactLayout, activity, authFlowState as MutableState<SessionSnapshot?>)
                            }
                            Unit
                        }
                    }
                    // Most states are passed as their current values, so the home recomposes when
                    // they change. pendingExternalWebIntent is passed as the MutableState itself,
                    // which lets the home both read and write the pending request.
                    HomeV2Container(
                        authState.userId,
                        authState.getAccessToken(),
                        authState.syncAccessToken,
                        sessionTokenRefresher,
                        tokenRefreshHandler,
                        browserSyncTriggerState.value,
                        webBrowserRecreationState,
                        isWideLayout,
                        appearanceModeState.value,
                        chatSettingsState.value,
                        homeSectionIndexState.value,
                        homeTabIndexState.value,
                        upgradeState.value,
                        deepLinkState.value.pendingAction,
                        onUpgradeStateChange,
                        onDeepLink,
                        onAppearanceModeChange,
                        onChatFontSizeChange,
                        onDebugScreenDismiss,
                        onSignOut,
                        onUpgradeRequest,
                        setHomeVideoPlayerActive,
                        pendingExternalWebIntent,
                    )
                }
            }
        }

        // Both the action and the dismiss callback just hide the dialog. Hiding it also lifts one
        // of the conditions that block the upgrade prompt below.
        if (showOverlayState.value) {
            val onGuideAction = remember(authState) {
                { showOverlayState.value = false }
            }
            val onGuideDismiss = remember {
                { showOverlayState.value = false }
            }
            HomeDailyMeituanCouponGuideDialog(onGuideAction, onGuideDismiss)
        }
        // Enters from the right edge (initialOffsetX equals the full width), sliding for 240 ms
        // and fading in for 140 ms. It exits back to the right with a 200 ms slide and a 100 ms
        // fade, so the fade finishes before the slide.
        AnimatedVisibility(
            visible = debugScreenVisibleState.value,
            modifier = androidx.compose.ui.Modifier.fillMaxSize(),
            enter = slideInHorizontally(
                animationSpec = tween(durationMillis = 240, easing = FastOutSlowInEasing),
                initialOffsetX = { fullWidth -> fullWidth },
            ) + fadeIn(animationSpec = tween(durationMillis = 140)),
            exit = slideOutHorizontally(
                animationSpec = tween(durationMillis = 200, easing = FastOutLinearInEasing),
                targetOffsetX = { fullWidth -> fullWidth },
            ) + fadeOut(animationSpec = tween(durationMillis = 100)),
            label = "rootDebugScreenTransition",
        ) {
            Box(
                modifier = androidx.compose.ui.Modifier.fillMaxSize(),
            )
        }
        // Drawn only while the deep-link state holds a return context; zIndex(100f) lifts the
        // button above its siblings in the Box whatever their order.
        deepLinkState.value.returnContext?.let { returnContext ->
            val onReturn = remember(coroutineScope, deepLinkHandler, returnContext, context) {
                { coroutineScope.launch { returnToSourceApp(deepLinkHandler, returnContext, context) }; Unit }
            }
            val onDismiss = remember(coroutineScope, deepLinkHandler, returnContext) {
                { coroutineScope.launch { dismissExternalReturnContext(deepLinkHandler, returnContext) }; Unit }
            }
            ExternalReturnButtonOverlay(
                returnContext,
                isWideLayout,
                onReturn,
                onDismiss,
                androidx.compose.ui.Modifier.zIndex(100f),
            )
        }

        // The upgrade prompt only appears once startup consent is given and nothing else covers it.
        val canShowUpgrade = startupConsentState.value && !suppressUpgradeState.value && !showOverlayState.value
        // Example: consent given, no suppression, but the coupon dialog open gives false; closing
        // the dialog sets showOverlayState to false, and the next recomposition passes true.
        AppUpgradeHost(
            upgradeController,
            canShowUpgrade,
            showUpgradeSheet,
        )
    }
}
