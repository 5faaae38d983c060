/*
 * Cleanup run when a tab's web page effect is disposed: it clears the tab's WebView scroll-sample
 * handler, marks its action bridge not ready, cancels any pending file-chooser request and closes
 * the link long-press menu. Lookups use the tab id, and a missing entry or a WebView that is not a
 * HomeV2BrowserWebView is skipped.
 */
package com.bravador.ai

import android.net.Uri
import android.webkit.ValueCallback
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.BravadorActionBridge
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView

internal class HomeWebBrowserWebPageDispose(
  private val webViews: MutableMap<String, android.webkit.WebView>,
  private val tab: HomeWebBrowserTab,
  private val actionBridges: MutableMap<String, BravadorActionBridge>,
  private val pendingFileChooserCallback: MutableState<ValueCallback<Array<Uri>>?>,
  private val linkLongPressMenuUrl: MutableState<String?>
) : DisposableEffectResult {
  override fun dispose() {
    (webViews[tab.id] as? HomeV2BrowserWebView)?.onBrowserScrollSample = null
    actionBridges[tab.id]?.ready = false
    // Answering with null tells the page no files were chosen; clearing the state alone would
    // leave the request unanswered.
    pendingFileChooserCallback.value?.onReceiveValue(null)
    pendingFileChooserCallback.value = null
    linkLongPressMenuUrl.value = null
  }
}
