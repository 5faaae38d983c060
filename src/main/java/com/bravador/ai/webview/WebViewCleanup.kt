/*
 * Destroys a WebView at most once, recording it in a weak map so later calls and crash callbacks
 * can tell it is already gone.
 */
package com.bravador.ai.webview

import android.os.Build
import android.view.ViewGroup
import android.webkit.WebView
import java.util.WeakHashMap

object WebViewCleanup {
    /**
     * Weak keys let destroyed views be collected; only key presence is ever checked.
     */
    val destroyedViews = WeakHashMap<WebView, Boolean>()

    fun destroy(view: WebView) {
        if (isDestroyed(view)) return
        // The view's client can only be read from API 26 up, so on older devices the auth state is
        // not flagged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (view.webViewClient as? AuthWebViewClient)?.authState?.setDestroyed(true)
        }
        // The view is marked before teardown, so a callback raised during it already sees it as
        // destroyed.
        destroyedViews[view] = true
        // Each step is wrapped on its own, so one failing step does not skip the rest.
        runCatching { view.stopLoading() }
        runCatching { (view.parent as? ViewGroup)?.removeView(view) }
        runCatching { view.destroy() }
    }

    fun isDestroyed(view: WebView): Boolean = destroyedViews.containsKey(view)
}

/** The name the local HTML tab's callers use for [WebViewCleanup.destroy]. */
fun destroyWebView(view: WebView) = WebViewCleanup.destroy(view)
