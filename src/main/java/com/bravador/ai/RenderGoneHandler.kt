/*
 * Tears down one tab's WebView after its render process is reported gone, given the view as arg1;
 * arg2 is never read. If the view is still the one registered in webViewsByKey under the tab id,
 * only that entry and its listener are removed. Otherwise the view is detached from its touch
 * container and the tab's references, listener, cancelAll(true) work, pending media and
 * file-chooser callback are cleared. After that, browserCallbacks gets onResult, an error for the
 * last known URL, and onSettings, in that order.
 */
package com.bravador.ai

import android.net.Uri
import android.webkit.ValueCallback
import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.MediaObserverState
import com.bravador.ai.home.webbrowser.BravadorActionBridge
import com.bravador.ai.home.webbrowser.WebBrowserState
import com.bravador.ai.home.webbrowser.WebDownloadBridge
import navigation.ComposableSlot

// Cleans up after a WebView whose render process has gone away.
class RenderGoneHandler(
    val webViewsByKey: MutableMap<String, android.webkit.WebView>,
    val tabKey: HomeWebBrowserTab,
    val cleanupsByKey: MutableMap<String, BravadorActionBridge>,
    val viewsByKey: MutableMap<String, android.webkit.WebView>,
    val layoutController: WebDownloadBridge,
    val webViewState: MediaObserverState,
    val browserCallbacks: WebBrowserState,
    val lastUrl: java.util.concurrent.atomic.AtomicReference<String>,
    val fallbackUrl: String,
    val errorCallback: MutableState<ValueCallback<Array<Uri>>?>,
) : ComposableSlot {
    override fun invoke(arg1: Any?, arg2: Any?): Any = when {
        else -> {
            // Throws if arg1 is not a WebView.
            val view = arg1 as android.webkit.WebView
            val key = tabKey.id
            // The check uses identity (===), so only this exact instance is removed, never a newer
            // view stored under the same key.
            if (webViewsByKey[key] === view) {
                webViewsByKey.remove(key)
                cleanupsByKey.remove(key)?.unregisterListener()
            } else {
                (view.parent as? HomeWebBrowserTouchContainer)?.takeIf { it.webView === view }?.apply {
                    webView = null
                    pageViewport?.release()
                    pageViewport = null
                    removeAllViews()
                    // Reset the container's touch tracking state.
                    touchStartX = Float.NaN
                    touchStartY = Float.NaN
                    lastTouchY = Float.NaN
                    isDragging = false
                    isInterceptingTouch = false
                    isTouchConsumed = false
                }
                // The same identity guard keeps a replacement view in viewsByKey.
                if (viewsByKey[key] === view) viewsByKey.remove(key)
                cleanupsByKey.remove(key)?.unregisterListener()
                layoutController.cancelAll(true)
                webViewState.pendingMedia.set(null)
                // A file-chooser callback given null means cancellation. It is then cleared so it
                // cannot be answered twice.
                errorCallback.value?.onReceiveValue(null)
                errorCallback.value = null
                browserCallbacks.onResult(key)
                // The fallback URL is used when no URL was recorded and lastUrl holds null.
                val crashedUrl = lastUrl.get() ?: fallbackUrl
                browserCallbacks.onSearch(key, ChatWebPreviewLoadError(crashedUrl, "预览意外中断", "页面运行异常，已暂停预览。你可以重新加载。", "重新加载", "RENDER_PROCESS_GONE"))
                browserCallbacks.onSettings(key)
            }
            Unit
        }
    }
}
