/*
 * Exposes two JavaScript-callable methods to the page: an availability query answered by
 * availabilityCheck, and a message entry point that hands work to ReferralMessageTask.
 */
package com.bravador.ai.referral

import android.webkit.JavascriptInterface
import android.webkit.WebView

class ReferralJsBridge(
    val webView: WebView,
    val availabilityCheck: (String) -> Boolean,
    val onResult: (CouponReferralNavigationState?) -> Unit,
) {
    @JavascriptInterface
    fun isAvailable(sourceUrl: String): Boolean = availabilityCheck(sourceUrl)

    @JavascriptInterface
    fun postMessage(raw: String) {
        // Messages over 1024 characters are dropped before anything is posted.
        if (raw.length > 1024) return
        // JavascriptInterface calls arrive off the UI thread, so handling is posted to the
        // WebView's thread.
        webView.post(ReferralMessageTask(this, raw))
    }
}
