/*
 * Holds four untyped values and one mutable state, and each overload casts them to its own types.
 * The composable overload treats them as an auth API, session store, Context and exit callback,
 * and shows the carrier login entry with the auth screen as its nested content. The three-argument
 * overload treats them as per-tab desktop-site overrides, typed-navigation flags, a visit callback
 * and a host store, and records a page visit. An instance fits only one overload, and wrong values
 * fail with ClassCastException at the first cast.
 */
package com.bravador.ai

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.auth.SessionStore
import com.bravador.ai.auth.BravadorAuthApi
import com.bravador.ai.auth.carrier.ui.CarrierLoginEntry
import com.bravador.ai.browser.data.BrowserVisitTransition
import com.bravador.ai.home.webbrowser.DesktopSiteHostStore
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.home.webbrowser.HomeWebBrowserDesktopSiteNavigationOverride

class AppContentLambda(
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val fourth: Any,
    private val state: MutableState<Any?>,
) {
    @Composable
    operator fun invoke(onBack: (() -> Unit)?) {
        val authApi = first as BravadorAuthApi
        val sessionStore = second as SessionStore
        val context = third as Context
        @Suppress("UNCHECKED_CAST")
        val onExitApp = fourth as () -> Unit
        // Here the state must hold a Boolean, and reading it inside the composable makes a change
        // to it recompose this content.
        val showMenuSheet = state.value as Boolean
        // Back content is only provided when a back action exists
        val navigationIcon: (@Composable () -> Unit)? = if (onBack == null) {
            null
        } else {
            { BackActionContent(onBack) }
        }
        // These are keyed on context, so the same action objects are reused across recompositions
        // and rebuilt only when the Context changes.
        val onFirstAction = remember(context) { ContextAction(context, 0) }
        val onSecondAction = remember(context) { ContextAction(context, 1) }
        val onValueAction = remember(context) { ContextValueAction(context, 1) }
        // The SMS-code screen, for when the user leaves the one-tap login.
        val onOpenSmsTerms = remember(context) { ContextAction(context, 2) }
        val onOpenSmsPrivacy = remember(context) { ContextAction(context, 3) }
        // The content lambda gets onWechatLogin from CarrierLoginEntry and builds AuthScreen from
        // the same API, store and sheet flag. A null onBack becomes a no-op there, while
        // navigationIcon stays null.
        CarrierLoginEntry(
            authApi,
            sessionStore,
            showMenuSheet,
            onFirstAction,
            onSecondAction,
            onValueAction,
            onExitApp,
            { onWechatLogin ->
                AppUiUtils.AuthScreen(
                    authApi,
                    sessionStore,
                    showMenuSheet,
                    onOpenSmsTerms,
                    onOpenSmsPrivacy,
                    onExitApp,
                    onWechatLogin,
                    onBack ?: {},
                )
            },
            navigationIcon,
        )
    }

    operator fun invoke(tabId: String, url: String, title: String) {
        @Suppress("UNCHECKED_CAST")
        val pendingOverrides = first as MutableMap<String, HomeWebBrowserDesktopSiteNavigationOverride>
        @Suppress("UNCHECKED_CAST")
        val typedNavigations = second as SnapshotStateMap<String, Boolean>
        @Suppress("UNCHECKED_CAST")
        val onVisit = third as (String, String, BrowserVisitTransition) -> Unit
        val hostStore = fourth as DesktopSiteHostStore
        // A tab's pending override is dropped once the URL has no parsable host or leaves the
        // source host's site. Otherwise it is kept for later navigations.
        val pending = pendingOverrides[tabId]
        if (pending != null) {
            val host = pending.sourceHost
            val urlHost = HomeBrowserUrlUtils.extractHostFromUrl(url)
            if (urlHost == null || !HomeBrowserUrlUtils.isSameSite(host, urlHost)) {
                pendingOverrides.remove(tabId)
            } else {
                val redirectHost = HomeBrowserUrlUtils.extractHostFromUrl(url)
                // A new entry is written only for a different host on the same site. If the URL's
                // host equals the source host, nothing is stored.
                if (redirectHost != null && host != redirectHost && HomeBrowserUrlUtils.isSameSite(host, redirectHost)) {
                    hostStore.setDesktopSiteHost(url, pending.usesDesktopSite)
                    // In this overload the state holds a Number counter, so 3 becomes 4, and
                    // readers of the state see that the host store changed.
                    state.value = (state.value as Number).toInt() + 1
                }
            }
        }
        // remove consumes the typed flag, so only the first visit after a typed entry is Typed. A
        // missing or false flag gives Link.
        onVisit(
            url,
            title,
            if (typedNavigations.remove(tabId) == true) BrowserVisitTransition.Typed else BrowserVisitTransition.Link,
        )
    }
}
