package com.bravador.ai

import android.app.Activity
import android.content.Context
import android.view.Window
import app.constants.AppConstants
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.isSystemInDarkTheme
import com.bravador.ai.ui.screens.shopping.ShoppingLocationPermissionHost
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.bravador.ai.auth.AuthApi
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.SessionTokenRefresher
import com.bravador.ai.auth.TokenRefreshHandler
import com.bravador.ai.browser.data.BrowserSyncTrigger
import com.bravador.ai.chat.ChatFontSizePreference
import com.bravador.ai.chat.ChatFontSizeStore
import com.bravador.ai.chat.LocalFontScale
import com.bravador.ai.deeplink.AndroidEncryptedDeepLinkPendingStore
import com.bravador.ai.deeplink.ExternalDeepLinkCoordinator
import com.bravador.ai.deeplink.ExternalDeepLinkEnvelope
import com.bravador.ai.home.AppearanceMode
import com.bravador.ai.home.MeituanCouponGuidePrefs
import com.bravador.ai.upgrade.AppUpgradeCheckTrigger
import com.bravador.ai.upgrade.AppUpgradeController
import com.bravador.ai.upgrade.AppUpgradeUiState
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * The root of the app's UI: routes the first screen from the stored session (privacy consent,
 * splash, login or home), keeps the session and the token refreshers, takes in deep links and
 * external web intents, and draws the destination with the layers above it (coupon guide, debug
 * screen, return-to-source button, upgrade prompt).
 */
@Composable
internal fun MainAppContent(
    sessionStore: SessionStore,
    authApi: AuthApi,
    window: Window,
    initialExternalWebIntent: ExternalWebIntentRequest?,
    externalWebIntentRequests: Flow<ExternalWebIntentRequest>,
    initialDeepLinkRequest: DeepLinkIntentRequest?,
    homeDeepLinkRequests: Flow<DeepLinkIntentRequest>,
    isPrivacyConsentAvailable: Boolean,
    homeWebBrowserRecreationState: HomeWebBrowserRecreationState,
    initialExternalDeepLinkEnvelope: ExternalDeepLinkEnvelope?,
    externalDeepLinkRequests: Flow<ExternalDeepLinkEnvelope>,
    markSplashReady: () -> Unit,
    onFinishActivity: () -> Unit,
    onFinishActivityAffinity: () -> Unit,
    setHomeVideoPlayerActive: (Boolean) -> Unit,
) {
    val context = LocalContext.current
    val activity = context as Activity
    val coroutineScope = rememberCoroutineScope()
    val privacyConsentPreferences = remember(context) {
        context.getSharedPreferences("bravador_privacy_consent", Context.MODE_PRIVATE)
    }
    val appearancePreferences = remember(context) {
        context.getSharedPreferences("bravador_appearance", Context.MODE_PRIVATE)
    }
    val chatFontSizeStore = remember(context) { ChatFontSizeStore(context) }
    val privacyConsentAccepted = remember {
        mutableStateOf(privacyConsentPreferences.getBoolean("privacy_consent_accepted", false))
    }
    val privacyConsentBypassedForLaunch = remember { mutableStateOf(false) }
    val isLchExperienceActive = remember {
        mutableStateOf(isPrivacyConsentAvailable || initialDeepLinkRequest?.isLchExperienceActive == true)
    }
    val hasPendingLchCouponGuideLaunch = remember { mutableStateOf(initialDeepLinkRequest?.hasValidLchAttribution == true) }
    val homeDeepLinkRevision = remember { mutableIntStateOf(0) }
    val session = remember { mutableStateOf<SessionSnapshot?>(null) }
    val sessionLoaded = remember { mutableStateOf(false) }
    val debugScreenVisible = remember { mutableStateOf(false) }
    val showLchFirstLaunchCouponGuide = remember { mutableStateOf(false) }
    val suppressUpgrade = remember { mutableStateOf(false) }
    val upgradeState = remember { mutableStateOf(AppUpgradeUiState()) }
    val browserSyncTrigger = remember { mutableStateOf(BrowserSyncTrigger.LocalNudge) }
    val loginAgreementAccepted = remember { mutableStateOf<Any?>(false) }
    val homeSectionIndex = remember { mutableStateOf(0) }
    val homeTabIndex = remember { mutableStateOf(0) }
    val pendingExternalWebIntent = remember { mutableStateOf(initialExternalWebIntent) }
    val appearanceMode = remember {
        mutableStateOf(
            AppearanceMode.values().firstOrNull {
                it.storedValue == appearancePreferences.getString("appearance_mode", null)
            } ?: AppearanceMode.System,
        )
    }
    val chatFontSizePreference = remember {
        mutableStateOf(
            ChatFontSizePreference(
                chatFontSizeStore.preferences.getBoolean("chat_font_size_follow_system_v1", true),
                chatFontSizeStore.preferences.getInt("chat_font_size_level_v1", 2),
            ),
        )
    }
    val startupDestination = activity.startupDestinationState()
    val privacyConsentSatisfied = privacyConsentAccepted.value || privacyConsentBypassedForLaunch.value

    // Both refreshers route again after a refused refresh, so an expired session lands on Login; the session
    // refresher also after a saved one, so the home takes the new access token.
    val sessionTokenRefresher = remember(sessionStore, authApi, privacyConsentSatisfied) {
        SessionTokenRefresher(sessionStore, authApi) {
            tokenRefreshHandler(sessionStore, privacyConsentSatisfied, activity, session)
        }
    }
    val syncTokenRefreshHandler = remember(sessionStore, authApi, privacyConsentSatisfied) {
        TokenRefreshHandler(sessionStore, authApi) {
            syncTokenRefresh(sessionStore, privacyConsentSatisfied, activity, session)
        }
    }
    val deepLinkCoordinator = remember(context) {
        ExternalDeepLinkCoordinator(AndroidEncryptedDeepLinkPendingStore(context))
    }
    val deepLinkState = deepLinkCoordinator.state.collectAsState()
    val upgradeController = remember(context) { AppUpgradeController(context) }

    LaunchedEffect(sessionStore) {
        startupRouting(
            sessionStore,
            isLchExperienceActive.value,
            privacyConsentBypassedForLaunch,
            privacyConsentAccepted,
            session,
            sessionLoaded,
            activity,
        )
        markSplashReady()
    }
    LaunchedEffect(deepLinkCoordinator) {
        externalDeepLinkInit(deepLinkCoordinator, initialExternalDeepLinkEnvelope, context)
        externalDeepLinkEvents(externalDeepLinkRequests, context, deepLinkCoordinator)
    }
    // The coordinator's toast (a refused link, a source app that cannot be opened) is shown once.
    LaunchedEffect(deepLinkState.value.toastEvent?.id) {
        toastEventHandler(context, deepLinkCoordinator, deepLinkState)
    }
    // A new pending action closes the debug screen.
    LaunchedEffect(deepLinkState.value.pendingAction?.id) {
        externalDeepLinkStateWatcher(deepLinkState, debugScreenVisible)
    }
    LaunchedEffect(externalWebIntentRequests) {
        externalWebIntentCollector(externalWebIntentRequests, pendingExternalWebIntent)
    }
    LaunchedEffect(homeDeepLinkRequests) {
        homeDeepLinkCollector(
            homeDeepLinkRequests.map { HomeDeepLinkLaunchRequest(it.isLchExperienceActive, null) },
            isLchExperienceActive,
            hasPendingLchCouponGuideLaunch,
            sessionLoaded,
            privacyConsentBypassedForLaunch,
            homeDeepLinkRevision,
        )
    }
    LaunchedEffect(hasPendingLchCouponGuideLaunch.value, sessionLoaded.value) {
        rootCouponGuide(
            MeituanCouponGuidePrefs(context),
            hasPendingLchCouponGuideLaunch,
            sessionLoaded,
            debugScreenVisible,
            showLchFirstLaunchCouponGuide,
        )
    }

    // The crash reports, the WebView session cookies and a stored JD purchase (kept only for its owner) follow the
    // loaded session.
    LaunchedEffect(session.value, sessionLoaded.value) {
        configureSentryUser(session.value, sessionLoaded)
        authorizeJdPurchase(context, session.value, sessionLoaded, "https://web.acme.example")
    }

    // Back closes the debug screen while it is open; otherwise the screens below handle it.
    BackHandler(enabled = privacyConsentSatisfied && debugScreenVisible.value) {
        debugScreenVisible.value = false
    }

    val isDarkMode = when (appearanceMode.value) {
        AppearanceMode.Dark -> true
        AppearanceMode.Light -> false
        else -> isSystemInDarkTheme()
    }
    // The chat text's scale (BravadorAppContent's LocalChatContentFontScale is the chat's LocalFontScale): 1 while the
    // size follows the system, else the chosen level's AppConstants.fontSizeScales entry (index 2 for an unknown level).
    val chatContentFontScale = chatFontSizePreference.value.let { preference ->
        if (preference.followsSystem) 1f else AppConstants.fontSizeScales.getOrElse(preference.levelIndex) { AppConstants.fontSizeScales[2] }
    }
    SpecMaterialTheme(darkMode = isDarkMode) { CompositionLocalProvider(LocalFontScale provides chatContentFontScale) {
        ShoppingLocationPermissionHost(Modifier.fillMaxSize()) {
            BravadorAppBoxContent(
                startupDestination.value,
                context,
                coroutineScope,
                sessionStore,
                activity,
                privacyConsentSatisfied,
                session.value,
                sessionTokenRefresher,
                syncTokenRefreshHandler,
                homeWebBrowserRecreationState,
                isDarkMode,
                deepLinkCoordinator,
                appearanceMode,
                appearancePreferences,
                chatFontSizePreference,
                chatFontSizeStore,
                { debugScreenVisible.value = false },
                { _ -> coroutineScope.launch { upgradeController.check(AppUpgradeCheckTrigger.Manual) } },
                upgradeController,
                false,
                onFinishActivity,
                privacyConsentPreferences,
                privacyConsentAccepted,
                browserSyncTrigger,
                session,
                debugScreenVisible,
                authApi,
                loginAgreementAccepted,
                homeSectionIndex,
                homeTabIndex,
                upgradeState,
                deepLinkState,
                showLchFirstLaunchCouponGuide,
                suppressUpgrade,
                setHomeVideoPlayerActive,
                pendingExternalWebIntent,
            ).invoke(this)
        }
    } }
}
