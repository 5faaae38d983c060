/*
 * Holds per-tab WebView state keyed by tab id. Most of it lives in Compose snapshot maps, so UI
 * that reads them recomposes on change, while some plain maps do not. The class also owns the
 * fullscreen entry state and the dispatcher that writes it. markLocalTabDiscarded resets a
 * local-HTML tab by destroying its WebView and advancing its renderer generation.
 */
package com.bravador.ai

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.browser.localhtml.LocalHtmlRendererState
import com.bravador.ai.browser.localhtml.LocalHtmlStore
import com.bravador.ai.chat.ChatWebPreviewLoadError
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.HomeWebBrowserFullscreenEntry
import com.bravador.ai.home.webbrowser.PendingActionDispatcher
import com.bravador.ai.webview.WebViewCleanup

internal class TabWebViewCache {
    /**
     * webViews is snapshot-backed, whereas tabStates, scrollStates, urls, icons, faviconUrls and
     * thumbnails are plain maps whose changes trigger no recomposition.
     */
    val webViews = mutableStateMapOf<String, WebView>()
    val tabStates = mutableMapOf<String, WebView>()
    val tabVersions = mutableStateMapOf<String, LocalHtmlRendererState>()
    val scrollStates = mutableMapOf<String, Int>()
    val titles = mutableStateMapOf<String, String>()
    val urls = mutableMapOf<String, String>()
    val icons = mutableMapOf<String, Bitmap?>()
    val faviconUrls = mutableMapOf<String, String?>()
    val thumbnails = mutableMapOf<String, Bitmap?>()
    val loadingFlags = mutableStateMapOf<String, Float>()
    val errorFlags = mutableStateMapOf<String, Boolean>()
    val pendingUrls = mutableStateMapOf<String, String?>()
    val progress = mutableStateMapOf<String, Int>()
    val visibility = mutableStateMapOf<String, Boolean>()
    val loadErrorState = mutableStateOf<ChatWebPreviewLoadError?>(null)
    val fullscreenEntry = mutableStateOf<HomeWebBrowserFullscreenEntry?>(null)
    /**
     * The fullscreen controller: a consumed entry is cleared here, its view detached and its custom view hidden (the
     * merged lambdas ModalActionHandler case 1, UiCallbackFunction cases 6 and 5).
     */
    val navigator = PendingActionDispatcher(
        callbacks = { fullscreenEntry.value = it as HomeWebBrowserFullscreenEntry? },
        onAccept = { runCatching { (it as WebChromeClient.CustomViewCallback?)?.onCustomViewHidden() } },
        onReject = { view -> runCatching { ((view as View).parent as? ViewGroup)?.removeView(view) } },
    )
    var currentTabId: String? = null

    /**
     * Returns false when the tab has no document id or its URL is not a local HTML URL. Otherwise
     * it returns true, and does the reset only if the store still holds the document.
     */
    fun markLocalTabDiscarded(tab: HomeWebBrowserTab): Boolean {
        val tabId = tab.id
        val documentId = tab.localHtmlDocumentId ?: return false
        if (!com.bravador.ai.browser.localhtml.LocalHtmlUrls.isLocalHtmlUrl(tab.url)) return false
        if (LocalHtmlStore.contains(documentId)) {
            webViews.remove(tabId)?.let(WebViewCleanup::destroy)
            // Bumps the generation from the previous state, defaulting to 0, so a tab seen for the
            // first time gets generation 1 while the other fields reset.
            val previous = tabVersions[tabId] ?: LocalHtmlRendererState(0, false, 0)
            tabVersions[tabId] = LocalHtmlRendererState(0, false, previous.generation + 1)
            errorFlags.remove(tabId)
            pendingUrls.remove(tabId)
            loadingFlags[tabId] = 0.08f
        }
        return true
    }

}
