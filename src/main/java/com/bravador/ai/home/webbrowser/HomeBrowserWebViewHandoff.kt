/*
 * Suspends until a WebView reports its visual state for requestId. It gives false if posting the
 * callback throws, and it invalidates the view once the request is accepted.
 */
package com.bravador.ai.home.webbrowser

import android.webkit.WebView
import com.bravador.ai.chat.share.VisualStateResumeCallback
import com.bravador.ai.webview.WebViewCleanup
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

internal suspend fun awaitWebViewVisualState(
    view: WebView,
    requestId: Long,
): Boolean =
    suspendCancellableCoroutine { continuation ->
        try {
            view.postVisualStateCallback(
                requestId,
                VisualStateResumeCallback(continuation, 1)
            )
        } catch (_: IllegalStateException) {
            // Only resumes while the continuation is still waiting, so a cancelled wait is left
            // alone.
            if (continuation.isActive) continuation.resume(false)
        }
    }.also { accepted -> if (accepted && !WebViewCleanup.isDestroyed(view)) view.invalidate() }
