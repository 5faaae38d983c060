/*
 * Updates the preview after an owner change: it dismisses any open WebView dialog, resyncs auth
 * cookies, then takes the referral's owner from its provider.
 */
package com.bravador.ai.chat

import com.bravador.ai.webview.WebViewDialogController
import android.webkit.WebView
import com.bravador.ai.referral.CouponReferralWebPreview

internal fun resetWebPreviewAfterOwnerChange(
    webView: androidx.compose.runtime.State<WebView?>,
    referral: CouponReferralWebPreview?,
    synchronizeFirstPartyCookies: Boolean,
    authCookieAccessToken: String,
    authCookieUserId: String,
) {
    webView.value?.let { WebViewDialogController.find(it)?.dismissDialog() }
    syncAuthCookies(authCookieAccessToken, authCookieUserId, synchronizeFirstPartyCookies)
    // This is null when there is no referral or provider, which still counts as a change if an
    // owner was set.
    val nextOwner = referral?.ownerProvider?.currentOwner()
    // Notify listeners only when the owner actually changes.
    if (referral != null && referral.owner != nextOwner) {
        // The owner is assigned before the callback, so the callback sees the new value.
        referral.owner = nextOwner
        referral.onOwnerChanged(nextOwner)
    }
}
