/*
 * Tracks in Compose state whether focus lies inside a registered web view, and whether that view
 * is a text editor or uses the visual viewport.
 */
package com.bravador.ai.homev2.layout

import android.webkit.WebView
import androidx.compose.runtime.mutableStateOf
import java.util.WeakHashMap

internal class WebViewFocusTracker {
    /**
     * Weak keys let registered web views be collected without unregistering; only key membership
     * is used.
     */
    val registeredViews = WeakHashMap<WebView, Unit>()
    val textEditor = mutableStateOf(false)
    val webViewFocused = mutableStateOf(false)
    val usesVisualViewport = mutableStateOf(false)

    fun registerView(webView: WebView) {
        registeredViews[webView] = Unit
        if (webView is HomeV2BrowserWebView) {
            // Input connection changes rerun the focus check starting from this web view.
            webView.onInputConnectionChanged = { updateFocus(webView) }
        }
        // For attached views, the check starts from the window's currently focused view.
        if (webView.isAttachedToWindow) updateFocus(webView.rootView.findFocus())
    }

    fun updateFocus(focusedView: android.view.View?) {
        var current = focusedView
        // Walks up the parent chain, so focus on a child of a registered web view still counts.
        while (current != null) {
            if (current in registeredViews) {
                webViewFocused.value = true
                usesVisualViewport.value = (current as? HomeV2BrowserWebView)
                    ?.usesVisualViewport == true
                textEditor.value = current.onCheckIsTextEditor()
                return
            }
            current = current.parent as? android.view.View
        }
        // With no registered ancestor, including a null focused view, all three flags reset.
        textEditor.value = false
        webViewFocused.value = false
        usesVisualViewport.value = false
    }
}
