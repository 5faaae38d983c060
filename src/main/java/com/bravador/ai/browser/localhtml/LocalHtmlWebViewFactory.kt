/*
 * Builds the view for a local HTML tab. It reuses the WebView published for the tab only if
 * isBound accepts it for the tab key, token and renderer generation; otherwise it destroys that
 * WebView and creates one set up for local documents. A new WebView is registered in the shared
 * map, gets a progress chrome client and a LocalHtmlWebViewClient that reports readiness and
 * errors through the shared states, and then starts loading. In both cases the WebView goes into a
 * new touch container whose visibility follows the visible flag.
 */
package com.bravador.ai.browser.localhtml

import android.content.Context
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import com.bravador.ai.HomeWebBrowserTouchContainer
import com.bravador.ai.applyViewportInsets
import com.bravador.ai.configureZoom
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView
import com.bravador.ai.homev2.layout.WebViewFocusTracker
import com.bravador.ai.webview.destroyWebView

class LocalHtmlWebViewFactory(
  private val webViews: MutableMap<String, WebView>,
  private val tabInfo: HomeWebBrowserTab,
  private val tabKey: String,
  private val token: Int,
  private val webViewState: LocalHtmlRendererState,
  private val layoutListener: WebViewFocusTracker?,
  private val densityState: State<Density>,
  private val scrollSampleState: State<(String, Long, Float, Density) -> Unit>,
  private val javaScriptEnabled: Boolean,
  private val insetTop: Int,
  private val insetEnd: Int,
  private val insetBottom: Int,
  private val insetStart: Int,
  private val safeAreaBottom: Int,
  private val visible: Boolean,
  private val allowFileAccess: Boolean,
  private val pageZoomEnabled: Boolean,
  private val chromeClientState: State<Triple<(String, Float) -> Unit, (String, Float) -> Unit, (String) -> Unit>>,
  private val urlMap: MutableMap<String, String>,
  private val tabCallbackState: State<(String) -> Unit>,
  private val errorState: MutableState<String?>,
  private val onLoadFinished: () -> Unit,
  private val clientState: State<((String, Float) -> Unit)?>,
) : (Context) -> HomeWebBrowserTouchContainer {
  public override operator fun invoke(context: Context): HomeWebBrowserTouchContainer {
    val rendererState = webViewState
    val documentGeneration = rendererState.generation
    val captured = tabInfo
    val id = captured.id
    val url = captured.url
    // 复用前校验文档归属。
    val published = webViews
    var webView: WebView? = published[id]
    val key = tabKey
    val expectedToken = token
    // A WebView that isBound rejects for this key, token and generation is treated as absent.
    if (webView != null && !isBound(webView, key, expectedToken, documentGeneration)) webView = null
    // Whatever the map still holds for this tab, such as a rejected WebView, is removed and
    // destroyed before a replacement is built.
    if (webView == null) published.remove(id)?.let(::destroyWebView)

    val focusTracker = layoutListener
    val isVisible = visible

    if (webView == null) {
      val created = HomeV2BrowserWebView(context)
      // Records the key, token and generation this WebView was built for, which the reuse check
      // consults on later calls.
      boundWebViews[created] = LocalHtmlWebViewBinding(key, expectedToken, documentGeneration)
      // Both states are read when a sample arrives, so the latest sampler and density are used.
      created.onBrowserScrollSample = { timestamp, scrollY ->
        scrollSampleState.value(captured.id, timestamp, scrollY, densityState.value)
      }
      focusTracker?.registerView(created)

      // 本地文档页面：禁用存储、文件和内容访问，且不缓存。
      created.settings.apply {
        this.javaScriptEnabled = true
        domStorageEnabled = false
        this.allowFileAccess = false
        allowContentAccess = false
        cacheMode = WebSettings.LOAD_NO_CACHE
      }
      applyViewportInsets(
        created,
        javaScriptEnabled,
        insetTop,
        insetEnd,
        insetBottom,
        insetStart,
        safeAreaBottom,
        isVisible && allowFileAccess
      )
      configureZoom(created, pageZoomEnabled)
      created.apply {
        isHorizontalScrollBarEnabled = false
        setDownloadListener { _, _, _, _, _ -> }
        webChromeClient = LocalHtmlChromeClient(published, captured, chromeClientState)
        // Acts only while the tab still has an entry in the map, so readiness reported after the
        // tab's WebView was removed is dropped.
        val onReady = { documentUrl: String ->
          if (published.containsKey(captured.id)) {
            urlMap[captured.id] = documentUrl
            tabCallbackState.value(captured.id)
            chromeClientState.value.third(captured.id)
          }
        }
        webViewClient =
          LocalHtmlWebViewClient(
            key,
            expectedToken,
            published,
            captured,
            tabCallbackState,
            errorState,
            chromeClientState,
            onLoadFinished,
            rendererState,
            densityState,
            clientState,
            onReady,
          )
      }
      // Published before loading so that the chrome client's identity check accepts progress from
      // this load.
      published[id] = created
      val targetUrl = url ?: "https://$key.local-html.invalid/index.html"
      // The tag records the requested address so the updater can skip reloading it.
      created.tag = targetUrl
      created.loadUrl(targetUrl)
      webView = created
    }

    val view = webView
    val result = HomeWebBrowserTouchContainer(context)
    result.attachWebView(view)
    focusTracker?.registerView(view)
    result.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE

    return result
  }
}
