/*
 * Injects the referral page script into the current preview WebView with the safe-top offset; a
 * null WebView or referral skips it.
 */
package com.bravador.ai.chat

import android.webkit.WebView
import com.bravador.ai.referral.CouponReferralWebPreview

internal fun injectReferralScript(
    webView: androidx.compose.runtime.State<WebView?>,
    referral: CouponReferralWebPreview?,
    referralSafeTop: Float,
) {
    webView.value?.let { referral?.injectPageScript(it, referralSafeTop) }
}
