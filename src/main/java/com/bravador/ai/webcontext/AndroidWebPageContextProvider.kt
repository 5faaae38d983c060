package com.bravador.ai.webcontext

import android.webkit.WebView
import io.sentry.internal.debugmeta.c_2
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

public class AndroidWebPageContextProvider(
    private val webView: WebView,
    private val handleId: String,
    private val source: WebPageContextSource,
    private val isReady: () -> Boolean?,
) {
    private val nowMillis: () -> Long =
        { System.currentTimeMillis() }

    public val delegate: JavaScriptWebPageContextProvider = JavaScriptWebPageContextProvider(
        ::currentHandle,
        ::evaluateJavaScript,
        c_2(nowMillis),
    )

    /**
     * Rebuilt on every call, so URL, title, readiness and createdAtMillis reflect the WebView at
     * that moment.
     */
    private fun currentHandle(): WebPageContextHandle {
        val currentUrl = webView.url.orEmpty()
        // A null or blank original URL falls back to the current URL, which becomes an empty
        // string when null.
        val originalUrl = webView.originalUrl?.takeIf { it.isNotBlank() } ?: currentUrl

        return WebPageContextHandle(
            id = handleId,
            source = source,
            originalUrl = originalUrl,
            currentUrl = currentUrl,
            title = webView.title,
            isLoading = !isReady.invoke(),
            updatedAtMillis = nowMillis.invoke(),
        )
    }

    // WebView calls have to run on the main thread.
    private suspend fun evaluateJavaScript(script: String): String? =
        withContext(Dispatchers.Main.immediate) {
            // Suspends until WebView's callback delivers the script's result as a JSON-encoded
            // string.
            suspendCancellableCoroutine { continuation ->
                webView.evaluateJavascript(script) { result -> continuation.resume(result) }
            }
        }
}
