/*
 * Keeps a document-start referral script in a WebView matched to the current page and session.
 * onPageStarted and onUrlUpdated look up an owner from a per-tab store using the session uid and
 * token and the current origin. replaceScript then swaps the registered script for that owner's
 * origin. resolveConfig reads the store's current owner and runs a one-time JavaScript fallback
 * when there is none. The paths share fallbackApplied and scriptRemover.
 */
package com.bravador.ai.referral

import android.webkit.WebView
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.bravador.ai.referral.CouponReferralScripts.buildInjectionScript
import com.bravador.ai.referral.CouponReferralScripts.normalizeOrigin
import com.bravador.ai.referral.ReferralUrlGuard.isTrustedReferralUrl

internal class CouponReferralWebBinding(
    private val webView: WebView,
    tabId: String,
    private var sessionProvider: () -> Pair<String, String>,
    private var originProvider: () -> String,
) {
    private val configStore = CouponReferralWebOwnerStore(tabId, 5)
    private var currentUrl: String? = null
    private var scriptRemover: (() -> Unit)? = null
    /**
     * This is set to true whenever a page gets no owner, so resolveConfig only runs its fallback
     * after a page that did have an owner then loses it.
     */
    private var fallbackApplied = false

    fun resolveConfig(): CouponReferralWebOwner? {
        val (uid, token) = sessionProvider()
        return configStore.currentOwner(uid, token, originProvider()).also { owner ->
            // Without a config, the page disables new chat and switches to native actions once.
            if (owner == null && !fallbackApplied) {
                fallbackApplied = true
                scriptRemover?.invoke()
                scriptRemover = null
                webView.evaluateJavascript(
                    "if(window.__bravadorReferralDesignConfig) window.__bravadorReferralDesignConfig.supportsNewChat=false; window.__bravadorReferralNativeActions=true;",
                    null,
                )
            }
        }
    }

    fun onPageStarted(url: String) {
        val (uid, token) = sessionProvider()
        // A URL recorded by onUrlUpdated means the store has already resolved an owner for it, so
        // that owner is reused instead of being looked up again from the started URL.
        val hadPendingUrl = currentUrl != null
        currentUrl = null
        val origin = originProvider()
        val owner = when {
            // All three flags are passed as true, so only the URL checks decide. An untrusted page
            // clears the stored owner, and replaceScript removes any script.
            !isTrustedReferralUrl(url, origin, true, true, true) -> {
                configStore.current = null
                null
            }
            !hadPendingUrl -> configStore.ownerFor(url, uid, token, origin)
            else -> configStore.currentOwner(uid, token, origin)
        }
        replaceScript(owner)
    }

    fun onUrlUpdated(url: String) {
        currentUrl = url
        val (uid, token) = sessionProvider()
        replaceScript(configStore.ownerFor(url, uid, token, originProvider()))
    }

    private fun replaceScript(owner: CouponReferralWebOwner?) {
        scriptRemover?.invoke()
        scriptRemover = null
        // This runs before the early returns, so the flag tracks the owner even when no script can
        // be built or registered.
        fallbackApplied = owner == null
        val script = owner?.let(::buildInjectionScript) ?: return
        val origin = normalizeOrigin(owner.origin) ?: return
        // Without document-start support the page runs with no script, because the earlier one has
        // already been removed.
        if (!WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT)) return
        // If registration throws, no remover is kept, and the next replacement has nothing to
        // remove.
        val handler = runCatching {
            WebViewCompat.addDocumentStartJavaScript(webView, script, setOf(origin))
        }.getOrNull() ?: return
        scriptRemover = { handler.remove() }
    }
}
