/*
 * Builds the root Compose content: a full-size ShoppingLocationPermissionHost whose content is a
 * fresh BravadorAppBoxContent2 that receives the 34 held dependencies and is invoked straight
 * away. Nothing is read, checked or changed on the way through. Plain Boolean and object fields
 * such as isFirstLaunch or isPortrait are fixed for one instance, so a new value needs a new
 * BravadorAppContent2. Only the State and MutableState holders can carry later changes into the
 * content.
 */
package com.bravador.ai

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import com.bravador.ai.auth.SessionSnapshot
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.SessionTokenRefresher
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.TokenRefreshHandler
import com.bravador.ai.chat.ChatFontSizeStore
import com.bravador.ai.deeplink.ExternalDeepLinkCoordinator
import com.bravador.ai.ui.screens.shopping.ShoppingLocationPermissionHost
import com.bravador.ai.upgrade.AppUpgradeController
import kotlinx.coroutines.CoroutineScope

/**
 * Holds every dependency of the root content so that invoke() can pass them unchanged to
 * BravadorAppBoxContent2.
 */
class BravadorAppContent2(
    private val startupDestination: StartupDestination,
    private val context: Context,
    private val coroutineScope: CoroutineScope,
    private val sessionStore: SessionStore,
    private val activity: Activity,
    private val isFirstLaunch: Boolean,
    private val authState: SessionSnapshot,
    private val sessionTokenRefresher: SessionTokenRefresher,
    private val tokenRefreshHandler: TokenRefreshHandler,
    private val webBrowserRecreationState: HomeWebBrowserRecreationState,
    private val isLchExperienceActive: Boolean,
    private val deepLinkHandler: ExternalDeepLinkCoordinator,
    private val appearanceModeState: MutableState<*>,
    private val preferences: SharedPreferences,
    private val chatSettingsState: MutableState<*>,
    private val chatSession: ChatFontSizeStore,
    private val onOpenSearch: () -> Unit,
    private val onUpgradeRequest: (String) -> Unit,
    private val upgradeState: AppUpgradeController,
    private val isPortrait: Boolean,
    private val onOpenBrowser: () -> Unit,
    private val sharedPreferences: SharedPreferences,
    private val keepOnScreenState: MutableState<Boolean>,
    private val pendingIntentState: MutableState<*>,
    private val loginRequiredState: MutableState<Boolean>,
    private val tabSwitchState: MutableState<*>,
    private val authViewModel: BravadorAuthApi,
    private val shouldShowNoticeState: MutableState<Boolean>,
    private val consentState: MutableState<Boolean>,
    private val permissionState: MutableState<*>,
    private val loadingState: MutableState<Boolean>,
    private val deepLinkState: State<*>,
    private val showOverlayState: MutableState<Boolean>,
    private val suppressUpgradeState: MutableState<Boolean>,
) {
    // A new BravadorAppBoxContent2 is built each time this composes and is invoked immediately.
    @Composable
    operator fun invoke() {
        // The permission host is given Modifier.fillMaxSize, so it takes all the space offered by
        // its parent, and the box content is composed inside its trailing lambda. Anything
        // BravadorAppBoxContent2 draws therefore sits within this host rather than beside it.
        ShoppingLocationPermissionHost(Modifier.fillMaxSize()) {
            // Arguments are passed by position, so their order must match the parameters of
            // BravadorAppBoxContent2. Several share a type: two SharedPreferences, many
            // MutableState<Boolean> and several MutableState<*>. Swapping any of them still
            // compiles and silently wires the wrong state.
            BravadorAppBoxContent2(
                startupDestination,
                context,
                coroutineScope,
                sessionStore,
                activity,
                isFirstLaunch,
                authState,
                sessionTokenRefresher,
                tokenRefreshHandler,
                webBrowserRecreationState,
                isLchExperienceActive,
                deepLinkHandler,
                appearanceModeState,
                preferences,
                chatSettingsState,
                chatSession,
                onOpenSearch,
                onUpgradeRequest,
                upgradeState,
                isPortrait,
                onOpenBrowser,
                sharedPreferences,
                keepOnScreenState,
                pendingIntentState,
                loginRequiredState,
                tabSwitchState,
                authViewModel,
                shouldShowNoticeState,
                consentState,
                permissionState,
                loadingState,
                deepLinkState,
                showOverlayState,
                suppressUpgradeState,
            ).invoke()
        }
    }
}
