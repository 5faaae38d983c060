/*
 * Connects one referral WebView to the native app. attach creates a binding keyed by a random tab
 * id and exposes a JavaScript bridge that writes navigationState. shouldOverrideUrl hands link
 * loads to CouponReferralWebRouter. onUrlChanged and injectPageScript resolve the owner again and
 * report changes through onOwnerChanged, and onBackPressed offers back navigation to the page
 * first. Before attach runs, binding is null, so the owner resolves to null and injection uses the
 * fallback flag only.
 */
package com.bravador.ai.referral

import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.R
import com.bravador.ai.webview.ExternalNavigationWebView
import session.SessionStore
import java.lang.ref.WeakReference
import java.util.UUID

/** Handles back navigation, link routing and script injection for the referral page in a WebView. */
class CouponReferralWebPreview(
    private val isActive: () -> Boolean,
    val onBack: () -> Unit,
    private val effects: () -> Boolean,
    private val onOwnerChanged: (CouponReferralWebOwner?) -> Unit,
) {
    /**
     * Written by the JavaScript bridge from page navigation messages; its view field decides
     * whether a back press is offered to the page.
     */
    val navigationState = mutableStateOf<CouponReferralNavigationState?>(null)
    /**
     * Random per instance, so each preview's binding gets its own tab id.
     */
    private val tabId = "referral-preview-" + UUID.randomUUID()
    private var lastObservedUrl: String? = null
    private var binding: CouponReferralWebBinding? = null
    private var observedWebView: ExternalNavigationWebView? = null
    /**
     * Last owner passed to onOwnerChanged; data-class equality means the callback fires only when
     * a field actually changes.
     */
    private var owner: CouponReferralWebOwner? = null

    /**
     * When isActive returns false, no URL counts as a referral page, which turns off page back
     * handling, share dispatch and script injection.
     */
    fun isReferralUrl(url: String?): Boolean =
        isActive() && CouponReferralWebAction.isTrustedReferralUrl(url, "https://web.app.example", true, true, true)

    fun attach(webView: ExternalNavigationWebView) {
        observedWebView = webView
        // Binds the WebView to this preview's tab id.
        val nextBinding = CouponReferralWebBinding(
            webView,
            tabId,
            effects,
            SessionStore::currentSession,
        )
        webView.setTag(R.id.bravador_referral_web_binding, nextBinding)
        binding = nextBinding
        // The name matches window.BravadorReferralNavigation, which the injected handler calls for
        // 'navigation' messages.
        webView.addJavascriptInterface(
            ReferralJsBridge(
                webView,
                ::isReferralUrl,
                { navigationState.value = it },
            ),
            "BravadorReferralNavigation",
        )
    }

    fun onBackPressed(webView: WebView?) {
        val target = webView
        // Without a WebView, there is no page to ask, so the screen is left at once.
        if (target == null) {
            onBack()
            return
        }
        val snapshot = navigationState.value
        // Away from its home view the page handles back navigation itself.
        if (isReferralUrl(target.url) && snapshot != null && snapshot.view != "home") {
            // The script returns true only when the page exposes navigation.back; on any other
            // result, BackNavigationCallback calls onBack if the WebView is still on a referral
            // URL.
            target.evaluateJavascript(
                """
(() => {
    const navigation = window.__bravadorReferralNativeNavigation;
    if (!navigation?.back) return false;
    navigation.back();
    return true;
})()
                """.trimIndent(),
                BackNavigationCallback(this, target),
            )
            return
        }
        // Reached at the home view, before any navigation message has arrived, or off the referral
        // page.
        onBack()
    }

    fun shouldOverrideUrl(
        webView: WebView,
        url: String?,
        isUserGesture: Boolean,
        isMainFrame: Boolean,
    ): Boolean {
        if (url == null) return false
        val sourceUrl = webView.url
        // A page counts here only while it is active, shown and focused, and only then is the
        // resolved owner passed to the router.
        val trustedReferralPage = isActive() &&
            webView.isShown && webView.hasWindowFocus()
        // A weak reference keeps the onReturn closure from holding the WebView after it is gone.
        val weakWebView = WeakReference(webView)
        if (!CouponReferralWebRouter.routeWebUrl(
                url = url,
                sourceUrl = sourceUrl,
                isUserGesture = isUserGesture,
                isMainFrame = isMainFrame,
                trustedReferralPage = trustedReferralPage,
                owner = binding?.resolveConfig()?.takeIf { trustedReferralPage },
                onReturn = {
                    val currentWebView = weakWebView.get()
                    if (currentWebView != null && currentWebView.url == sourceUrl) {
                        // Runs again only if the WebView still shows the source URL, so the
                        // binding and the owner are refreshed for that page.
                        onUrlChanged(sourceUrl)
                    }
                },
            )
        ) {
            // The share link is handled natively when the router does not take it.
            if (url == "app://www.app.example/mobile/v1/home/open?mode=chat&entry_key=coupon_referral&action=share") {
                if (trustedReferralPage && isReferralUrl(sourceUrl)) {
                    // The share is dispatched only from an active referral page.
                    ReferralTracker.dispatchShare(url, isUserGesture, isMainFrame)
                }
                return true
            }
            // false lets the WebView load the URL itself.
            return false
        }
        return true
    }

    fun onUrlChanged(url: String?) {
        // The binding sees the new URL before resolveConfig runs, so the owner reflects that URL.
        binding?.onUrlUpdated(url)
        val resolved = binding?.resolveConfig()
        if (owner != resolved) {
            owner = resolved
            onOwnerChanged(resolved)
        }
    }

    fun injectPageScript(webView: WebView, topInset: Float) {
        // The owner is refreshed here as in onUrlChanged, but without first passing a new URL to
        // the binding.
        val resolved = binding?.resolveConfig()
        if (owner != resolved) {
            owner = resolved
            onOwnerChanged(resolved)
        }
        val currentUrl = webView.url
        // No script is injected off the referral page, so pages on other URLs never get these
        // globals.
        if (!isReferralUrl(currentUrl)) return
        val currentBinding = binding
        val script = buildString {
            append(safeTopScript(topInset))
            append(' ')
            append(
                if (currentBinding == null) {
                    "window.__bravadorReferralNativeActions = true"
                } else {
                    // If no valid config exists, new-chat is switched off on the page and only the
                    // native-actions flag is set.
                    currentBinding.resolveConfig()?.let(CouponReferralScripts::buildInjectionScript)
                        ?: ("if(window.__bravadorReferralDesignConfig) window.__bravadorReferralDesignConfig.supportsNewChat=false; " +
                            "window.__bravadorReferralNativeActions=true;")
                },
            )
        }
        webView.evaluateJavascript(script, null)
    }

    private companion object {
        fun safeTopScript(topInset: Float): String {
            // NaN, infinity or a negative inset becomes 0; for example, 24.5 becomes "24.5px" on
            // the CSS variable.
            val safeTop = topInset.takeIf { it.isFinite() && it >= 0f } ?: 0f
            // This script checks only the pathname against the allowed paths, not the origin.
            return """
                (() => {
                    if (!${CouponReferralScripts.allowedPathsJson}.includes(location.pathname)) return;
                    window.__bravadorReferralSafeTop = $safeTop;
                    document.getElementById('bravador-referral-design')?.style.setProperty('--rf-native-safe-top', '$safeTop' + 'px');
                })();
            """.trimIndent()
        }
    }
}
