/*
 * Handles a failed local HTML load only while the WebView is still this tab's and the URL's
 * revision in LocalHtmlStore still equals the token. In that case it notifies the tab, sets a
 * user-facing message, unregisters and destroys the WebView, then reports progress 1 and calls the
 * third callback.
 */
package com.bravador.ai.browser.localhtml

import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.webview.destroyWebView

class LocalHtmlLoadErrorRunnable(
  private val webViews: MutableMap<String, WebView>,
  private val tabInfo: HomeWebBrowserTab,
  private val webView: WebView,
  private val url: String,
  private val token: Int,
  private val error: Exception,
  private val callbackState: State<(String) -> Unit>,
  private val errorMessage: MutableState<String?>,
  private val finishCallbackState: State<Triple<(String, Float) -> Unit, (String, Float) -> Unit, (String) -> Unit>>,
) : Runnable {
  override fun run() {
    val tabId = tabInfo.id
    if (webViews[tabId] !== webView) return
    val revision = LocalHtmlStore
    // 仅处理仍属于当前文档版本的加载失败。
    if (!revision.contains(url) || revision.revisionOf(url) != token) return
    callbackState.value.invoke(tabId)
    val message = error.message
    // A known message is shown as it is, and a null or any other message becomes the generic
    // unavailable-file text.
    errorMessage.value = if (
      message != null && message in listOf(
        "文件过大，暂时无法打开",
        "文件为空，无法打开",
        "正在读取其他文件，请稍后重试",
        "暂不支持打开此文件，请选择 HTML 文件",
      )
    ) {
      message
    } else {
      "文件已不可用，请重新打开文件"
    }
    webViews.remove(tabId)
    destroyWebView(webView)
    finishCallbackState.value.second.invoke(tabId, 1f)
    finishCallbackState.value.third.invoke(tabId)
  }
}
