/*
 * Adapts a WebView for JavaScriptWebPageContextProvider by passing it two bound callbacks: one
 * snapshots the tab into a handle, and one runs a script in the page and resumes with its result
 * string. The capturer is built once at construction, with a Json parser that ignores unknown
 * keys.
 */
package com.bravador.ai.webcontext

import android.webkit.WebView
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

public class AndroidWebPageContextProvider(
    private val webView: WebView,
    private val tabId: String,
    private val source: WebPageContextSource,
    private val isPageLoading: () -> Boolean,
) {
    /**
     * The same clock feeds both the handle timestamps and the capturer.
     */
    private val nowMillis: () -> Long =
        { System.currentTimeMillis() }

    public val capturer: JavaScriptWebPageContextProvider = JavaScriptWebPageContextProvider(
        ::currentHandle,
        ::evaluateJavaScript,
        Json { ignoreUnknownKeys = true },
        nowMillis,
    )

    /**
     * Rebuilt on every call, so URL, title, loading state and updatedAtMillis reflect the WebView at
     * that moment.
     */
    private fun currentHandle(): WebPageContextHandle {
        val currentUrl = webView.url.orEmpty()
        // A null or blank original URL falls back to the current URL, so both fields then hold the
        // same value.
        val originalUrl = webView.originalUrl?.takeIf { it.isNotBlank() } ?: currentUrl

        return WebPageContextHandle(
            id = tabId,
            source = source,
            originalUrl = originalUrl,
            currentUrl = currentUrl,
            title = webView.title,
            isLoading = isPageLoading(),
            updatedAtMillis = nowMillis.invoke(),
        )
    }

    // WebView calls have to run on the main thread.
    private suspend fun evaluateJavaScript(script: String): String? =
        withContext(Dispatchers.Main.immediate) {
            suspendCancellableCoroutine { continuation ->
                webView.evaluateJavascript(script) { result -> continuation.resume(result) }
            }
        }
}
