/*
 * A zero-argument callable that carries three untyped captures and a case number. invoke casts the
 * captures to the types that case needs and runs its action. A capture of the wrong type fails
 * only when invoke runs, and generic arguments are not checked by the casts. The secondary
 * constructor builds case 1 by reordering its arguments to fit those casts. Most cases return
 * Unit, while the delegating cases return whatever their helper returns.
 */
package com.bravador.ai

import android.content.Context
import android.webkit.WebView
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.SoftwareKeyboardController
import com.bravador.ai.analyze.Analyzer
import com.bravador.ai.auth.AuthSession
import com.bravador.ai.deeplink.DeepLinkHandler
import com.bravador.ai.deeplink.DeepLinkTarget
import com.bravador.ai.home.BrowserTab
import com.bravador.ai.home.HomeLchCouponClaimAction
import com.bravador.ai.home.HomeTabClosed
import com.bravador.ai.home.PageLoadTracker
import com.bravador.ai.home.webbrowser.BrowserTabGrid
import com.bravador.ai.home.webbrowser.BrowserTabListener
import com.bravador.ai.homev2.adapters.browser.BrowserAdapter
import com.bravador.ai.referral.ReferralScreenState
import com.bravador.ai.upgrade.UpgradeController
import com.bravador.ai.upgrade.UpgradeUiState
import com.bravador.ai.webcontext.WebContextCollector
import com.bravador.ai.webcontext.WebContextResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Callback shared by several screens; [caseId] selects how the captured values are used.
 */
class DispatchAction(
    val captureB: Any?,
    val caseId: Int,
    val captureC: Any?,
    val captureD: Any?
) : () -> Any? {
    /**
     * The scope goes into captureB and the controller into captureC, which matches the casts in
     * case 1.
     */
    constructor(
        upgradeController: UpgradeController,
        scope: CoroutineScope,
        upgradeUiState: State<UpgradeUiState>
    ) : this(scope, 1, upgradeController, upgradeUiState)

    override fun invoke(): Any? {
        return when (caseId) {
            0 -> {
                val scope = captureB as CoroutineScope
                val deepLinkIntentHandler = captureC as DeepLinkHandler
                val deepLink = captureD as DeepLinkTarget
                // The handler runs in a coroutine on the captured scope, so invoke returns before
                // the deep link is consumed.
                scope.launch { deepLinkIntentHandler.consumeDeepLink(deepLink) }
                Unit
            }
            1 -> {
                val upgradeController = captureC as UpgradeController
                val scope = captureB as CoroutineScope
                val upgradeUiState = captureD as State<UpgradeUiState>
                // The check uses the captured state, but the dialog reads the controller's own
                // uiState again; if that holds no update, nothing is shown.
                if (upgradeUiState.value.availableUpdate != null) {
                    // Show the dialog for the update currently held by the controller.
                    val uiState = upgradeController.uiState
                    val update = uiState.value.availableUpdate
                    if (update != null) {
                        upgradeController.lastPromptedVersion = update.release.version
                        // The prompted version is stored first, then uiState is replaced by a copy
                        // that sets dialogUpdate and clears dialogMessage.
                        uiState.value = uiState.value.copy(dialogUpdate = update, dialogMessage = null)
                    }
                } else {
                    // With no update available, the settings message is shown in a coroutine
                    // instead of the dialog.
                    scope.launch { upgradeController.showSettingsUpdateMessage() }
                }
                Unit
            }
            // The helper's return value is passed back from invoke unchanged, as in cases 3, 4 and
            // 12.
            2 -> describeCaptureSuccess(
                captureB as WebContextCollector,
                captureC as BrowserTab,
                captureD as WebContextResult
            )
            3 -> findTransitionWebView(
                captureB as TabGridState,
                captureC as SnapshotStateMap<String, WebView>,
                captureD as State<BrowserTab?>
            )
            4 -> onDragCancel(
                captureB as CoroutineScope,
                captureC as MutableFloatState,
                captureD as MutableFloatState
            )
            // Returns true while the page still counts as loading. WebView progress is clamped to
            // 0..100, and pinch progress is looked up by the String in captureD, giving null when
            // absent.
            5 -> !PageLoadTracker.isLoadComplete(
                currentUrl = (captureB as WebView).url,
                pinchProgress = (captureC as WebProgressTracker).pinchProgressByTab[captureD as String],
                webProgress = (captureB as WebView).progress.coerceIn(0, 100)
            )
            // Both maps are keyed by the tab id. The listener is unregistered and the WebView
            // stopped and destroyed only if present, so a second call for the same tab does
            // nothing.
            6 -> {
                (captureB as MutableMap<String, BrowserTabListener>).remove((captureC as BrowserTab).id)
                    ?.let(BrowserTabListener::unregisterListener)
                (captureD as MutableMap<String, WebView>).remove((captureC as BrowserTab).id)?.apply {
                    stopLoading()
                    destroy()
                }
                Unit
            }
            // No script runs if no WebView exists for the tab id. The script's optional chaining
            // makes it a no-op when the page lacks the object or method, and the null callback
            // discards the result.
            7 -> {
                (captureB as Map<String, WebView>)[(captureC as BrowserTab).id]?.evaluateJavascript(
                    if ((captureD as ReferralScreenState).view == "home") {
                        "window.__bravadorReferralNativeNavigation?.refreshWallet?.()"
                    } else {
                        "window.__bravadorReferralNativeNavigation?.refresh?.()"
                    },
                    null
                )
                Unit
            }
            // The closed event is sent to the callback before the adapter closes the tab.
            8 -> {
                (captureB as (Any?) -> Any?)(HomeTabClosed((captureC as String)))
                (captureD as BrowserAdapter).closeTab((captureC as String))
                Unit
            }
            // The guide flag is cleared and the login page view tracked on every call.
            9 -> {
                val session = captureB as AuthSession?
                (captureC as MutableState<Boolean>).value = false
                Analyzer.instance.trackLoginPageViewed("lch_first_launch_guide")
                val isLoggedIn = session != null && session.isLoggedIn
                val token = session?.accessToken
                // A null token counts as blank, so SubmitCoupon needs both a logged-in session and
                // a non-blank token. For example, logged in with token "  " gives RevealLogin.
                val action = if (isLoggedIn && (token ?: "").isNotBlank()) {
                    HomeLchCouponClaimAction.SubmitCoupon
                } else {
                    HomeLchCouponClaimAction.RevealLogin
                }
                when (action) {
                    // SubmitCoupon changes nothing further here.
                    HomeLchCouponClaimAction.SubmitCoupon -> Unit
                    HomeLchCouponClaimAction.RevealLogin -> {
                        val loginMutation = captureD as MutableState<Int>
                        // Bumping the counter lets observers react to every reveal, e.g. from 3 to
                        // 4.
                        loginMutation.value = loginMutation.value + 1
                    }
                }
                Unit
            }
            // Focus is cleared with force, and the keyboard is hidden only when a controller was
            // captured. The callback runs last.
            10 -> {
                (captureB as FocusManager).clearFocus(force = true)
                (captureC as SoftwareKeyboardController?)?.hide()
                (captureD as () -> Any?)()
                Unit
            }
            // Closes the current dialog state, clears the second state and selects the
            // delete-account dialog.
            11 -> {
                (captureB as MutableState<Boolean>).value = false
                (captureC as MutableState<Any?>).value = null
                (captureD as MutableState<Any?>).value = SettingsDialog.DeleteAccount
                Unit
            }
            // Passes the link, context and callback on, always tagged with source "action_bridge".
            12 -> handleActionLink(
                captureB as String,
                captureC as Context,
                captureD as (Any?) -> Any?,
                source = "action_bridge"
            )
            else -> {
                (captureB as BrowserAdapter).pendingAction?.invoke()
                (captureC as MutableState<Boolean>).value = true
                (captureD as MutableState<BrowserTabGrid>).value = BrowserTabGrid
                Unit
            }
        }
    }
}
