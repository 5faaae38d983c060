package com.bravador.ai.webview

import android.webkit.CookieManager
import android.webkit.WebView
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import client.ClientInfo
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.homev2.container.LazyValueProvider
import com.bravador.ai.logging.AppLogLevel
import com.bravador.ai.savings.LazyListSerializerFactory
import com.bravador.ai.wallet.WalletLambdas
import java.net.URI
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.suspendCancellableCoroutine
import com.bravador.ai.logging.AppLogger

object AndroidBravadorWebViewSession {
    private val cookieFlushScheduler = AndroidCookieFlushScheduler(
        CoroutineScope(SupervisorJob() + Dispatchers.Default),
        { CookieManager.getInstance().flush() },
        WalletLambdas(5),
    )

    fun configureWebView(webView: WebView) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        cookieManager.setAcceptThirdPartyCookies(webView, true)
        webView.settings.domStorageEnabled = true
        webView.settings.databaseEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = true
        // The cookie and storage settings above still apply when this returns early; only the
        // document-start script is skipped.
        if (WebViewFeature.isFeatureSupported(WebViewFeature.DOCUMENT_START_SCRIPT).not()) {
            AppLogger.error("WebView", LazyListSerializerFactory(27))
            return
        }
        // Origin rules that fail to parse are dropped. When none remain, no script is added. A
        // failure while adding the script is logged, not thrown.
        val allowedOriginRules = listOf("https://web.app.example")
            .mapNotNull(kotlin.reflect.y_2::z)
            .toSet()
        if (allowedOriginRules.isNotEmpty()) {
            runCatching {
                WebViewCompat.addDocumentStartJavaScript(
                    webView,
                    kotlin.reflect.y_2.k(),
                    allowedOriginRules,
                )
            }.onFailure { error ->
                AppLogger.log(AppLogLevel.WARNING, "WebView", error, LazyListSerializerFactory(28))
            }
        }
    }

    fun applyUserAgent(webView: WebView, url: String, desktopModeEnabled: Boolean) {
        val androidUserAgent = ClientInfo.current().userAgent
        // Desktop mode only takes effect when a host can be extracted from the URL; otherwise the
        // device user agent is kept.
        val desktopContent = desktopModeEnabled &&
            HomeBrowserUrlUtils.extractHostFromUrl(url) != null
        val targetUserAgent = BravadorUrls.appendBravadorSuffix(
            url,
            if (desktopContent) {
                "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_15_7) AppleWebKit/537.36 " +
                    "(KHTML, like Gecko) Chrome/147.0.0.0 Safari/537.36"
            } else {
                androidUserAgent
            },
            false,
        )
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
        // The user agent is set before loadUrl so the first request of this load carries it.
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
        onComplete: LazyValueProvider? = null,
    ) {
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        // The token is trimmed, so a whitespace-only token counts as blank and leads to the
        // clearing branch below.
        val token = accessToken.trim()
        val cookies = if (token.isBlank()) {
            emptyList()
        } else {
            val normalizedUserId = userId?.trim().orEmpty()
            buildList {
                add(BravadorUrls.buildCookieHeader(name = "NEXT_LOCALE", value = "zh", httpOnly = false))
                // 604800 seconds is 7 days.
                add(BravadorUrls.buildCookieHeader(name = "expires_in", value = "604800", httpOnly = false))
                // user_id and SAPISID are only added when a non-blank user id is given.
                if (normalizedUserId.isNotBlank()) {
                    add(BravadorUrls.buildCookieHeader(name = "user_id", value = normalizedUserId, httpOnly = false))
                }
                add(BravadorUrls.buildCookieHeader(name = "token", value = token, httpOnly = true))
                add(BravadorUrls.buildCookieHeader(name = "managed", value = "tab_browser", httpOnly = false))
                if (normalizedUserId.isNotBlank()) {
                    add(BravadorUrls.buildCookieHeader(name = "SAPISID", value = normalizedUserId, httpOnly = false))
                }
            }
        }
        // Without a token, expire every session cookie instead.
        val finalCookies = cookies.ifEmpty {
            // Each name is overwritten with an empty value and Max-Age=0. Only token keeps
            // HttpOnly.
            BravadorUrls.cookieNamesToClear.map { name ->
                "$name=; Path=/; Max-Age=0; Secure; SameSite=Lax${
                    if (name == "token") "; HttpOnly" else ""
                }"
            }
        }
        val cookieOrigins = listOf(
            "https://web.app.example",
            "https://portal.app.example/account/cancel",
            "https://web.app.example",
            "https://go.app.example/mobile-home?contract=1",
        ).mapNotNull { rawUrl ->
            val uri = runCatching { URI(rawUrl) }.getOrNull() ?: return@mapNotNull null
            val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: return@mapNotNull null
            if (scheme != "https" && scheme != "http") return@mapNotNull null
            val host = BravadorUrls.extractHost(uri) ?: return@mapNotNull null
            val port = if (uri.port == -1) "" else ":${uri.port}"
            "$scheme://$host$port"
        }.distinct()
        // There is one callback per cookie per origin. For example, 6 cookies on 3 origins wait
        // for 18 callbacks before onComplete runs.
        val pendingCallbacks = AtomicInteger(finalCookies.size * cookieOrigins.size)
        // With zero writes there is no callback to count down, so completion is signalled here
        // instead.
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
        // flush persists the cookie store. The setCookie callbacks, not this call, drive
        // onComplete.
        cookieManager.flush()
    }

    suspend fun setSessionCookiesSuspend(accessToken: String, userId: String?) {
        // Resumes once every cookie write has called back. Cancelling the coroutine does not undo
        // writes already issued.
        suspendCancellableCoroutine<Unit> { continuation ->
            setSessionCookies(accessToken, userId, LazyValueProvider(continuation, 2))
        }
    }
}
