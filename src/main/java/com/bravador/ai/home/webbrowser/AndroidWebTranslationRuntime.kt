/*
 * Runs a named function of the page's translation script in the WebView and suspends until its
 * JSON result arrives or five seconds pass.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeout

internal class AndroidWebTranslationRuntime(
    private val webView: WebView,
) {
    suspend fun evaluate(functionName: String, args: kotlinx.serialization.json.JsonObject): Any {
        // The optional call yields undefined rather than throwing when __bravadorTranslate is
        // absent.
        val script = "globalThis.__bravadorTranslate?.${functionName}($args)"
        // On timeout the coroutine is cancelled and throws, and a result that arrives later is
        // dropped by the callback.
        return withTimeout(5_000) {
            suspendCancellableCoroutine<Any> { continuation ->
                webView.evaluateJavascript(script, ContinuationValueCallback(continuation, this))
            }
        }
    }
}
