/*
 * Sets up and drives the app's WebViews through the process-wide CookieManager: it enables
 * cookies, storage and a document-start script, picks a user agent per URL, loads pages with extra
 * headers, and writes or expires session cookies. The object holds no state besides the flush
 * scheduler, so each method can be called on its own, but loadUrlWithHeaders always applies the
 * user agent before it loads. setSessionCookies gives every cookie write a shared countdown
 * together with the completion callback, and setSessionCookiesSuspend suspends a coroutine until
 * that callback runs.
 */
package com.bravador.ai.webview

import android.webkit.CookieManager
import app.constants.AppConstants
import android.webkit.WebView
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import client.ClientInfo
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.logging.AppLogLevel
import java.net.URI
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import navigation.ActionCallback
import kotlin.coroutines.resume
import com.bravador.ai.logging.AppLogger

object AndroidBravadorWebViewSession {
    /**
     * Runs cookie flushes in their own scope on the Default dispatcher, where the SupervisorJob
     * keeps one failed child from cancelling the scope; the error lambda logs failures as warnings
     * instead of throwing them.
     */
    val cookieFlushScheduler = AndroidCookieFlushScheduler(
        CoroutineScope(SupervisorJob() + Dispatchers.Default),
        { CookieManager.getInstance().flush() },
        { error: Throwable -> AppLogger.warn("WebView", error) { "Cookie flush failed" } },
    )

    fun configureWebView(webView: WebView) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = true
        // The cookie and storage settings above are already applied, so they stay in effect even
        // when this check skips the script step.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT).not()) {
            AppLogger.error("WebView") { "DOCUMENT_START_SCRIPT is not supported" }
            return
        }
        val allowedOriginRules = listOf("https://web.app.example")
            .mapNotNull { url -> SiteUrls.hostFromUrl(url)?.let { host -> "https://$host" } }
            .toSet()
        if (allowedOriginRules.isNotEmpty()) {
            // Installation errors are logged as a warning and do not reach the caller.
            runCatching {
                WebViewCompat.addDocumentStartJavaScript(
                    webView,
                    AppConstants.shareAdapterScript,
                    allowedOriginRules,
                )
            }.onFailure { error ->
                AppLogger.log(AppLogLevel.WARNING, "WebView", error) { "Adding the document-start script failed" }
            }
        }
    }

    /**
     * Uses the desktop user agent only when desktop mode is on and the URL has a host, and keeps
     * the device's own user agent otherwise; either one then passes through
     * SiteUrls.appendBrandSuffix.
     */
    fun applyUserAgent(webView: WebView, url: String, desktopModeEnabled: Boolean) {
        val androidUserAgent = ClientInfo.current().userAgent
        val desktopContent = desktopModeEnabled &&
            HomeBrowserUrlUtils.extractHostFromUrl(url) != null
        val targetUserAgent = SiteUrls.appendBrandSuffix(
            url,
            if (desktopContent) {
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) Chrome/147.0.0.0 Safari/537.36"
            } else {
                androidUserAgent
            },
            false,
        )
        // Writes the setting only when it differs, so repeated calls with the same URL and mode
        // leave the WebView untouched.
        if (webView.settings.userAgentString != targetUserAgent) {
            webView.settings.userAgentString = targetUserAgent
        }
    }

    fun loadUrlWithHeaders(
        webView: WebView,
        url: String,
        requestHeaders: Map<String, String>,
        desktopModeEnabled: Boolean,
    ) {
        // The user agent is set first so that the load below already goes out with it.
        applyUserAgent(webView, url, desktopModeEnabled)
        val headers = HomeBrowserUrlUtils.buildRequestHeaders(
            url,
            requestHeaders,
            desktopModeEnabled,
        )
        // An empty header map falls back to the plain loadUrl overload.
        if (headers.isNotEmpty()) {
            webView.loadUrl(url, headers)
        } else {
            webView.loadUrl(url)
        }
    }

    fun setSessionCookies(
        accessToken: String,
        userId: String? = null,
        onComplete: ActionCallback? = null,
    ) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // A blank or whitespace-only token builds no cookies, which switches to the clearing
        // branch below.
        val token = accessToken.trim()
        val cookies = if (token.isBlank()) {
            emptyList()
        } else {
            val normalizedUserId = userId?.trim().orEmpty()
            // user_id and SAPISID are added only for a non-blank user id, so a full call builds
            // six cookies and a call without a user id builds four; only the token cookie is built
            // with the third argument set to true.
            buildList {
                add(SiteUrls.buildCookieHeader("NEXT_LOCALE", "zh", false))
                add(SiteUrls.buildCookieHeader("expires_in", "604800", false))
                if (normalizedUserId.isNotBlank()) {
                    add(SiteUrls.buildCookieHeader("user_id", normalizedUserId, false))
                }
                add(SiteUrls.buildCookieHeader("token", token, true))
                add(SiteUrls.buildCookieHeader("managed", "tab_browser", false))
                if (normalizedUserId.isNotBlank()) {
                    add(SiteUrls.buildCookieHeader("SAPISID", normalizedUserId, false))
                }
            }
        }
        // Without a token, expire every session cookie instead.
        val finalCookies = cookies.ifEmpty {
            // Each name becomes an already-expired cookie: token gives token=; Path=/; Max-Age=0;
            // Secure; SameSite=Lax; HttpOnly, while every other name leaves out HttpOnly.
            SiteUrls.cookieNamesToClear.map { name: Any? ->
                "$name=; Path=/; Max-Age=0; Secure; SameSite=Lax${
                    if (name == "token") "; HttpOnly" else ""
                }"
            }
        }
        // Each URL is reduced to its scheme, host and any explicit port, dropping path and query;
        // unparsable URLs and schemes other than http and https are skipped, and distinct merges
        // the repeated web origin, so these four entries give three origins when
        // SiteUrls.extractHost finds every host.
        val cookieOrigins = listOf(
            "https://web.app.example",
            "https://portal.app.example/account/cancel",
            "https://web.app.example",
            "https://go.app.example/mobile-home?contract=1",
        ).mapNotNull { rawUrl ->
            val uri = runCatching { URI(rawUrl) }.getOrNull() ?: return@mapNotNull null
            val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return@mapNotNull null
            if (scheme != "https" && scheme != "http") return@mapNotNull null
            val host = SiteUrls.extractHost(uri) ?: return@mapNotNull null
            // URI reports -1 when no port is written, so a default port adds nothing to the
            // origin.
            val port = if (uri.port == -1) "" else ":${uri.port}"
            "$scheme://$host$port"
        }.distinct()
        // Holds one count per setCookie call: six cookies over three origins gives 18, and four
        // cookies gives 12.
        val pendingCallbacks = AtomicInteger(finalCookies.size * cookieOrigins.size)
        // With no cookies or no origins there are no writes to count down, so completion is
        // signalled at once.
        if (pendingCallbacks.get() == 0) {
            onComplete?.invoke()
            return
        }
        for (cookieUrl in cookieOrigins) {
            for (cookie in finalCookies) {
                cookieManager.setCookie(
                    cookieUrl,
                    cookie,
                    CountdownValueCallback(pendingCallbacks, onComplete),
                )
            }
        }
        // Asks CookieManager to persist the writes issued above to storage.
        cookieManager.flush()
    }

    /**
     * Suspends until setSessionCookies invokes its completion callback.
     */
    suspend fun setSessionCookiesSuspend(accessToken: String, userId: String?) {
        suspendCancellableCoroutine<Unit> { continuation ->
            setSessionCookies(
                accessToken,
                userId,
                object : ActionCallback {
                    override fun invoke(): Any {
                        // The isActive check keeps a late callback from resuming a continuation
                        // that was already cancelled.
                        if (continuation.isActive) continuation.resume(Unit)
                        return Unit
                    }
                },
            )
        }
    }
}
