/*
 * Shows one locally stored HTML document inside a WebView for a browser tab, or a placeholder when
 * the document can't be shown. LocalHtmlBrowserPage picks what to render from the store's state,
 * the tab's load error and the renderer state. It then builds or reuses the tab's WebView and
 * wires its clients and listeners to the caller's callbacks. Its WebViewClient answers requests
 * through localHtmlResponse, which reads the document's bytes and passes read failures back into
 * the page's error state. LocalHtmlSourceUnavailableContent and LocalHtmlRendererErrorContent are
 * the fallback screens.
 */
package com.bravador.ai.browser.localhtml

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.bravador.ai.WebViewScrollTouchListener
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.homev2.layout.LocalViewportAnchor
import com.bravador.ai.singletonMap
import com.bravador.ai.themedColor
import com.bravador.ai.webview.WebContentInterruptedPlaceholder
import java.io.ByteArrayInputStream
import java.io.Closeable

/**
 * Checks run in a fixed order, and the first match wins: a missing source shows the unavailable
 * view, then a recorded load error shows its message, then an interrupted renderer shows the crash
 * placeholder. Only when none applies is the WebView shown.
 */
@Composable
fun LocalHtmlBrowserPage(
    tab: HomeWebBrowserTab,
    webViews: Map<String, WebView>,
    rendererStates: Map<String, LocalHtmlRendererState>,
    isActive: Boolean,
    topInset: Int,
    onPageChanged: (String, String, String) -> Unit,
    onLoading: (String, Boolean) -> Unit,
    onNavigation: (String) -> Unit,
    onRetry: () -> Unit,
    onWebViewCreated: (String, WebView) -> Unit = { _, _ -> },
    javaScriptEnabled: Boolean = true,
    transparentBackground: Boolean = false,
    zoomEnabled: Boolean = true,
    extraTopPadding: Int = 0,
    extraBottomPadding: Int = 0,
    onScrollChanged: (Int) -> Unit = {},
    onScrollOffsetChanged: (Int, Int) -> Unit = { _, _ -> },
    onContentSizeChanged: (String, Int, Int) -> Unit = { _, _, _ -> },
    onFocusChanged: (String, Boolean) -> Unit = { _, _ -> },
    onTap: () -> Unit = {},
    onLongPress: () -> Unit = {},
    scrollLocked: Boolean = false,
    contentAlpha: Float = 1.0f,
    onReachedTop: (Boolean) -> Unit = {},
    onRendererRestored: () -> Unit = {},
    onRendererGone: (String) -> Unit = {},
    onConsoleMessage: (String, String) -> Unit = { _, _ -> },
    modifier: Modifier = Modifier
) {
    // A tab without a local document id renders nothing at all.
    val sourceId = tab.localHtmlDocumentId ?: return
    val focusTracker = LocalViewportAnchor.localViewportAnchor.current
    val currentOnWebViewCreated by rememberUpdatedState(onWebViewCreated)
    val currentIsActive by rememberUpdatedState(isActive)
    val currentOnRendererGone by rememberUpdatedState(onRendererGone)
    val currentOnConsoleMessage by rememberUpdatedState(onConsoleMessage)
    val currentOnScrollChanged by rememberUpdatedState(onScrollChanged)
    val currentOnScrollOffsetChanged by rememberUpdatedState(onScrollOffsetChanged)
    val currentOnContentSizeChanged by rememberUpdatedState(onContentSizeChanged)
    val currentOnFocusChanged by rememberUpdatedState(onFocusChanged)
    val currentOnTap by rememberUpdatedState(onTap)
    val currentOnLongPress by rememberUpdatedState(onLongPress)
    val currentOnReachedTop by rememberUpdatedState(onReachedTop)
    // Remembered per tab, so update can set the same touch listener on every pass.
    val touchListener = remember(tab.id) { WebViewScrollTouchListener() }
    // The same listener instance is kept for the tab, so the remove-then-add in update finds and
    // replaces it rather than stacking copies.
    val layoutListener = remember(tab.id) {
        View.OnLayoutChangeListener { view, _, _, _, _, _, _, _, _ ->
            currentOnContentSizeChanged(tab.id, view.width, view.height)
        }
    }
    // Holds the last renderer generation for which onRendererRestored was fired. A factory rerun
    // for the same generation, such as one caused by a revision change, does not report it again.
    val reportedGeneration = remember(tab.id) { arrayOfNulls<Any>(1) }
    val version by LocalHtmlStore.changeVersions.collectAsState()
    // A tab with no entry falls back to the default state built here.
    val rendererState = rendererStates[tab.id] ?: LocalHtmlRendererState(0, false, 0)
    // Re-read only when the store's change version or the source id changes.
    val revision = remember(version, sourceId) { LocalHtmlStore.revisionOf(sourceId) }
    // Seeded with the current revision, so the first update pass reloads only if the address check
    // requires it.
    val loadedRevision = remember(tab.id) { arrayOf<Any?>(revision) }
    // Cleared whenever the page is rebuilt for a new source, revision or renderer restart.
    val loadErrorState = remember(tab.id, sourceId, revision, rendererState.generation) {
        mutableStateOf<String?>(null)
    }
    // Bundled so the long-lived WebViewClient always calls the latest onPageChanged (first),
    // onLoading (second) and onNavigation (third).
    val callbacks by rememberUpdatedState(Triple(onPageChanged, onLoading, onNavigation))
    SideEffect {
        // Runs after every successful composition, so the store always knows whether this source's
        // page is the active one.
        LocalHtmlStore.setActive(sourceId, isActive)
    }
    // Recomputed whenever the store's version changes, so removing the source switches this page
    // to the unavailable view.
    val hasSource = remember(version, sourceId) { sourceId in LocalHtmlStore }
    // A missing source is tolerated only when the tab has left the sandbox for another URL and
    // already has a WebView to keep showing.
    if (!hasSource && (LocalHtmlUrls.isLocalHtmlUrl(tab.url) || webViews[tab.id] == null)) {
        // Runs once per source or version change: it halts any load in progress and clears the
        // tab's loading flag so no spinner stays on.
        DisposableEffect(sourceId, version) {
            webViews[tab.id]?.stopLoading()
            onLoading(tab.id, false)
            onDispose { }
        }
        LocalHtmlSourceUnavailableContent(
            name = tab.localHtmlDisplayName ?: tab.title,
            onRetry = onRetry,
            modifier = modifier
        )
        return
    }
    val loadError = loadErrorState.value
    // Set by a main-frame error or a failed read; it is cleared by the remember keys when the
    // source, revision or renderer generation changes.
    if (loadError != null) {
        LocalHtmlSourceUnavailableContent(
            name = tab.localHtmlDisplayName ?: tab.title,
            message = loadError,
            onRetry = onRetry,
            modifier = modifier
        )
        return
    }
    if (rendererState.interrupted) {
        LocalHtmlRendererErrorContent(onRetry, modifier)
        return
    }
    val density = LocalDensity.current
    // 18dp + 36dp = 54dp; at density 2.0 this gives 108px, so with topInset 24 and no extra
    // padding the WebView's top padding is 132px.
    val topPaddingPx = with(density) { (18.dp + 36.dp).roundToPx() }
    val bottomPaddingPx = with(density) { 16.dp.roundToPx() }
    Box(modifier) {
        // Changing any key discards this AndroidView and runs factory again. The WebView itself is
        // reused from webViews when the tab already has one.
        key(tab.id, sourceId, revision, rendererState.generation) {
            AndroidView(
                factory = { context ->
                    val appContext = context.applicationContext
                    val webView = webViews[tab.id] ?: WebView(context)
                    (webView.parent as? ViewGroup)?.removeView(webView)
                    webView.setPadding(
                        0,
                        topPaddingPx + topInset + extraTopPadding,
                        0,
                        bottomPaddingPx + extraBottomPadding
                    )
                    if (transparentBackground) {
                        // Only applied when requested; otherwise the view's existing background is
                        // left as it is.
                        webView.setBackgroundColor(Color.TRANSPARENT)
                    }
                    webView.webViewClient = object : WebViewClient() {
                        override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
                            // Marks the tab as loading; onPageFinished clears the flag.
                            callbacks.second(tab.id, true)
                        }

                        override fun onPageFinished(view: WebView, url: String?) {
                            callbacks.second(tab.id, false)
                            // A missing url or title is reported as an empty string.
                            callbacks.first(tab.id, url.orEmpty(), view.title.orEmpty())
                        }

                        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                            // The navigation is only reported. Returning false lets the WebView
                            // load the URL itself.
                            callbacks.third(request.url.toString())
                            return false
                        }

                        override fun onReceivedError(
                            view: WebView,
                            request: WebResourceRequest,
                            error: WebResourceError
                        ) {
                            // Errors from subresources are ignored; only a main-frame failure
                            // replaces the page with its description.
                            if (request.isForMainFrame) {
                                loadErrorState.value = error.description.toString()
                            }
                        }

                        // The document is served at its sandbox address (localHtmlResponse); a failed read shows its
                        // message in place of the page.
                        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? =
                            localHtmlResponse(sourceId, request, appContext) { message -> view.post { loadErrorState.value = message } }

                        // Returning true keeps the app alive after the renderer dies; the parent
                        // learns of it through onRendererGone.
                        override fun onRenderProcessGone(view: WebView, detail: RenderProcessGoneDetail): Boolean {
                            currentOnRendererGone(tab.id)
                            return true
                        }
                    }
                    webView.webChromeClient = object : WebChromeClient() {
                        override fun onConsoleMessage(consoleMessage: ConsoleMessage): Boolean {
                            currentOnConsoleMessage(tab.id, consoleMessage.message())
                            // Forwarding does not consume the message; the default handling still
                            // runs.
                            return super.onConsoleMessage(consoleMessage)
                        }
                    }
                    if (rendererState.generation > 0 && reportedGeneration[0] != rendererState.generation) {
                        reportedGeneration[0] = rendererState.generation
                        // A generation above zero means this factory run follows a renderer
                        // restart, not the first creation.
                        onRendererRestored()
                    }
                    currentOnWebViewCreated(tab.id, webView)
                    webView
                },
                modifier = Modifier.fillMaxSize(),
                update = { webView ->
                    webView.settings.javaScriptEnabled = javaScriptEnabled
                    webView.settings.setSupportZoom(zoomEnabled)
                    webView.isVerticalScrollBarEnabled = !scrollLocked
                    webView.alpha = contentAlpha
                    webView.setPadding(
                        0,
                        topPaddingPx + topInset + extraTopPadding,
                        0,
                        bottomPaddingPx + extraBottomPadding
                    )
                    webView.setOnTouchListener(touchListener)
                    webView.setOnScrollChangeListener { _, scrollX, scrollY, _, _ ->
                        currentOnScrollChanged(scrollY)
                        // Fires on every scroll step; onReachedTop gets true only when scrollY is
                        // exactly 0.
                        currentOnScrollOffsetChanged(scrollX, scrollY)
                        currentOnReachedTop(scrollY == 0)
                    }
                    webView.removeOnLayoutChangeListener(layoutListener)
                    webView.addOnLayoutChangeListener(layoutListener)
                    webView.setOnFocusChangeListener { _, hasFocus ->
                        currentOnFocusChanged(tab.id, hasFocus)
                    }
                    webView.setOnClickListener { currentOnTap() }
                    webView.setOnLongClickListener {
                        currentOnLongPress()
                        // Returning false leaves the long press unconsumed, so the WebView's own
                        // handling still runs.
                        false
                    }
                    if (currentIsActive) webView.onResume() else webView.onPause()
                    // The tab's sandbox address loads once per view and again for a new revision: the tag holds the address last requested (as
                    // LocalHtmlWebViewUpdater keeps it).
                    val address = tab.url ?: "https://$sourceId.local-html.invalid/index.html"
                    if ((webView.tag != address && webView.url != address) || loadedRevision[0] != revision) {
                        loadedRevision[0] = revision
                        webView.tag = address
                        webView.loadUrl(address)
                    }
                }
            )
        }
    }
}

/**
 * Used when the renderer state is marked interrupted, before any WebView is created.
 */
@Composable
fun LocalHtmlRendererErrorContent(onRetry: () -> Unit, modifier: Modifier) {
    // The renderer-crash placeholder (预览意外中断, 页面运行异常，已暂停预览。你可以重新加载。, 重新加载), unlike the
    // missing-source view below.
    WebContentInterruptedPlaceholder(onRetry, modifier)
}

@Composable
fun LocalHtmlSourceUnavailableContent(
    name: String,
    message: String = "\u6587\u4ef6\u5df2\u4e0d\u53ef\u7528\uff0c\u8bf7\u91cd\u65b0\u6253\u5f00\u6587\u4ef6",
    onRetry: () -> Unit,
    modifier: Modifier
) {
    // Fills the space and centres the name, the message and the retry button with 16dp gaps.
    Column(
        modifier = modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text(name)
        Spacer(Modifier.height(16.dp))
        Text(message)
        Spacer(Modifier.height(16.dp))
        // The two themedColor pairs set the button's container and text colours.
        Button(
            onClick = onRetry,
            colors = ButtonDefaults.buttonColors(
                containerColor = themedColor("#111217", "#F7F8F8"),
                contentColor = themedColor("#FFFFFF", "#010102")
            )
        ) {
            Text("\u91cd\u65b0\u52a0\u8f7d")
        }
    }
}

/**
 * A request of the page of [documentId], answered as LocalHtmlWebViewClient answers it: the document's sandbox address
 * (GET or HEAD) gets the document's bytes from the local HTML store, read through the content resolver, as HTML in the
 * charset its byte order mark or a charset declaration in its first 4 KB names (UTF-8 otherwise; HEAD gets no body);
 * another document's address, or another method, an empty 404; file and content URLs an empty body; anything else
 * loads from the network (null). A failed read answers an empty page and hands [onError] the message to show.
 */
private fun localHtmlResponse(documentId: String, request: WebResourceRequest, context: Context, onError: (String) -> Unit): WebResourceResponse? {
    // The full request URL is checked against the sandbox rules in turn.
    val url = request.url.toString()
    val noStore = singletonMap("Cache-Control", "no-store")
    if (!LocalHtmlUrls.isLocalHtmlUrl(url)) {
        // Outside the sandbox, file and content URLs get an empty plain-text body instead of their
        // contents. Every other URL returns null and loads normally.
        return if (request.url.scheme in listOf("file", "content")) WebResourceResponse("text/plain", "UTF-8", ByteArrayInputStream(ByteArray(0))) else null
    }
    // A sandbox URL for another document, or a method other than GET or HEAD, gets an uncached
    // empty 404.
    if (!LocalHtmlUrls.isDocumentUrl(url, documentId) || request.method !in listOf("GET", "HEAD")) {
        return WebResourceResponse("text/plain", "UTF-8", 404, "Not found", noStore, ByteArrayInputStream(ByteArray(0)))
    }
    val bytes = try {
        // Any exception during the read, from the store or from opening the source, falls into the
        // catch below.
        LocalHtmlStore.readDocumentBytes(documentId, {}) { source -> LocalHtmlCallback(context, 0)(source) as Closeable }
    } catch (error: Exception) {
        val known = listOf("文件过大，暂时无法打开", "文件为空，无法打开", "正在读取其他文件，请稍后重试", "暂不支持打开此文件，请选择 HTML 文件")
        // Only one of the known messages is passed on; any other message, or a null one, becomes
        // the default unavailable text. onError runs on the request's thread, so the caller posts
        // the state change to the view.
        onError(error.message?.takeIf { it in known } ?: "文件已不可用，请重新打开文件")
        // An empty 200 page keeps the WebView from showing its own error while the Compose error
        // view takes over.
        return WebResourceResponse("text/html", "UTF-8", 200, "OK", noStore, ByteArrayInputStream(ByteArray(0)))
    }
    // A UTF-16 byte order mark wins. Otherwise the first charset declaration within 4096 bytes is
    // used, and UTF-8 is the fallback.
    val charset = when {
        bytes.size >= 2 && bytes[0] == 0xff.toByte() && bytes[1] == 0xfe.toByte() -> "UTF-16LE"
        // Example: bytes FE FF give UTF-16BE, and FF FE give UTF-16LE.
        bytes.size >= 2 && bytes[0] == 0xfe.toByte() && bytes[1] == 0xff.toByte() -> "UTF-16BE"
        else -> Regex("charset\\s*=\\s*[\\\"']?([A-Za-z0-9_-]+)", RegexOption.IGNORE_CASE)
            .find(String(bytes, 0, minOf(bytes.size, 4096), Charsets.ISO_8859_1))?.groupValues?.get(1) ?: "UTF-8"
    }
    // HEAD gets the same type, charset and headers but an empty body. no-store keeps the WebView
    // from caching the document, so a new revision is read fresh.
    return WebResourceResponse("text/html", charset, 200, "OK", noStore, ByteArrayInputStream(if (request.method == "HEAD") ByteArray(0) else bytes))
}
