package com.bravador.ai.referral

import android.webkit.ValueCallback
import android.webkit.WebView

/** Leaves the referral page when its script did not handle back navigation itself. */
class BackNavigationCallback(
    private val owner: CouponReferralWebPreview,
    private val webView: WebView,
) : ValueCallback<String?> {

    /**
     * value is the script's JSON result. Only the literal "true" means the page went back.
     * "false", "null" or null leave the page, but only while it still shows a referral URL.
     */
    override fun onReceiveValue(value: String?) {
        val hasJavaScriptHistory = value == "true"
        if (!hasJavaScriptHistory) {
            val currentUrl = webView.url
            if (owner.isReferralUrl(currentUrl)) {
                owner.onBack()
            }
        }
    }
}
