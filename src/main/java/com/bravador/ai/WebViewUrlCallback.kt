/*
 * Wraps a fixed set of browser state holders as a (WebView, String) -> Unit function, so a WebView
 * URL event can be handed over as a plain callback. Each call forwards those holders, plus the
 * WebView and the URL, to AppUiUtils.handleWebViewUrl, which does the actual handling.
 */
package com.bravador.ai

import android.webkit.WebView
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.webbrowser.DesktopSiteHostStore
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort

class WebViewUrlCallback(
    val homeViewModel: HomeWebBrowserState,
    val browserAdapter: HomeV2LiveBrowserPort,
    val tabStates: Map<*, *>,
    val loadingStates: SnapshotStateMap<*, *>,
    val errorStates: SnapshotStateMap<*, *>,
    val navigationController: BookmarkSnapshot,
    val webBrowserState: DesktopSiteHostStore,
    pageTitles: LinkedHashMap<*, *>,
) : (WebView, String) -> Unit {
    /**
     * Stores the given LinkedHashMap itself behind a read-only Map type, so later changes to that
     * map show through here.
     */
    val pageTitles: Map<*, *> = pageTitles

    override fun invoke(webView: WebView, url: String) {
        AppUiUtils.handleWebViewUrl(
            homeViewModel,
            browserAdapter,
            tabStates,
            loadingStates,
            errorStates,
            navigationController,
            webBrowserState,
            pageTitles,
            webView,
            url,
        )
    }
}
