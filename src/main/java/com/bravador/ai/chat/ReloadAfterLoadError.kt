/*
 * Retries a failed page load by resetting the WebView's dialog controller, clearing the error,
 * restoring URL, title and a starting progress, then reloading with the auth and referral
 * settings.
 */
package com.bravador.ai.chat

import com.bravador.ai.webview.WebViewDialogController
import android.webkit.WebView
import com.bravador.ai.referral.CouponReferralWebPreview
import java.net.URI

internal fun reloadAfterLoadError(
    webView: androidx.compose.runtime.State<WebView?>,
    loadError: androidx.compose.runtime.MutableState<PageLoadError?>,
    currentUrl: androidx.compose.runtime.MutableState<String>,
    title: androidx.compose.runtime.MutableState<String>,
    progress: androidx.compose.runtime.MutableState<Float>,
    referral: CouponReferralWebPreview?,
    requestHeaders: Map<String, String>,
    synchronizeFirstPartyCookies: Boolean,
    authCookieAccessToken: String,
    authCookieUserId: String,
) {
    webView.value?.let { WebViewDialogController.find(it)?.reset() }
    // Prefers the URL recorded in the error and falls back to the current URL when no error is
    // set.
    val urlToRetry = loadError.value?.failedUrl ?: currentUrl.value
    loadError.value = null
    currentUrl.value = urlToRetry
    runCatching { URI(urlToRetry).host }
        .mapCatching { host -> host?.removePrefix("www.") ?: "网页" }
        .onSuccess { host -> title.value = host }
        .onFailure { title.value = "网页" }
    setProgress(progress, 0.08f)
    reloadPage(
        referral = referral,
        requestHeaders = requestHeaders,
        synchronizeFirstPartyCookies = synchronizeFirstPartyCookies,
        authCookieAccessToken = authCookieAccessToken,
        authCookieUserId = authCookieUserId,
        webView = webView.value,
        url = urlToRetry,
    )
}
