/*
 * Passes page-load progress to the second callback held in the shared state, scaled from 0–100 to
 * 0–1, so 45 becomes 0.45.
 */
package com.bravador.ai.browser.localhtml

import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.compose.runtime.State
import com.bravador.ai.home.HomeWebBrowserTab

class LocalHtmlChromeClient(
  private val webViews: Map<String, WebView>,
  private val tabInfo: HomeWebBrowserTab,
  private val callbackState: State<Triple<(String, Float) -> Unit, (String, Float) -> Unit, (String) -> Unit>>,
) : WebChromeClient() {
  override fun onProgressChanged(view: WebView, newProgress: Int) {
    val tabId = tabInfo.id
    // Progress from a WebView that is no longer this tab's entry in the map is ignored.
    if (webViews[tabId] !== view) return
    callbackState.value.second.invoke(tabInfo.id, newProgress / 100f)
  }
}
