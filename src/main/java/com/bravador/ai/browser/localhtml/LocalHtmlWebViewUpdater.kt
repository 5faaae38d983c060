/*
 * Reapplies the current parameters to a tab's existing WebView on each update. These cover
 * viewport insets, zoom, the container's visibility and pinch settings, scroll and touch
 * callbacks, and swipe thresholds. It then loads the tab's URL only when that differs from the
 * address last requested or shown. Each callback reads its state when it fires, so later state
 * changes take effect without rebinding.
 */
package com.bravador.ai.browser.localhtml

import android.view.View
import android.webkit.WebView
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.dp
import com.bravador.ai.HomeWebBrowserTouchContainer
import com.bravador.ai.PinchEvent
import com.bravador.ai.WebViewScrollTouchListener
import com.bravador.ai.applyViewportInsets
import com.bravador.ai.configureZoom
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.homev2.layout.WebViewFocusTracker

class LocalHtmlWebViewUpdater(
    private val visible: Boolean,
    private val pageZoomEnabled: Boolean,
    private val chatPinchEnabled: Boolean,
    private val chatPinchScale: Float,
    private val layoutListener: WebViewFocusTracker?,
    private val touchHandler: WebViewScrollTouchListener,
    private val density: Density,
    private val tabInfo: HomeWebBrowserTab,
    private val host: String,
    private val javaScriptEnabled: Boolean,
    private val insetTop: Int,
    private val insetEnd: Int,
    private val insetBottom: Int,
    private val insetStart: Int,
    private val safeAreaBottom: Int,
    private val allowFileAccess: Boolean,
    private val chatPinchState: State<(PinchEvent) -> Unit>,
    private val touchBeganState: State<(() -> Unit)?>,
    private val scrollState: State<(Float) -> Unit>,
    private val zoomState: State<(String, Float) -> Unit>,
    private val pageStartedState: State<(Float) -> Unit>,
    private val pageFinishedState: State<(String, Float) -> Unit>,
    private val pageTouchState: State<(() -> Unit)?>,
) : (HomeWebBrowserTouchContainer) -> Unit {
    override fun invoke(
        container: HomeWebBrowserTouchContainer,
    ) {
        // The container must already hold a WebView, such as the one the factory attached;
        // otherwise requireNotNull throws IllegalArgumentException.
        val webView = requireNotNull(container.webView)

        val interactiveMode = visible && allowFileAccess
        applyViewportInsets(webView, javaScriptEnabled, insetTop, insetEnd, insetBottom, insetStart, safeAreaBottom, interactiveMode)
        val zoomEnabled = pageZoomEnabled
        configureZoom(webView, zoomEnabled)
        container.attachWebView(webView)
        container.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        container.pageZoomEnabled = zoomEnabled
        container.chatPinchEnabled = chatPinchEnabled
        container.chatPinchCoordinateScale = chatPinchScale
        container.onChatPinchEvent = { event -> chatPinchState.value.invoke(event) }
        container.onWebPageTouchBegan = { touchBeganState.value?.invoke() }

        layoutListener?.registerView(webView)
        webView.setOnScrollChangeListener { _, _, scrollY, _, _ -> scrollState.value(scrollY.toFloat()) }

        // Start and end events carry the fixed tag "webview-listener", while deltas pass only the
        // content offset.
        touchHandler.onScrollStart = { contentY -> zoomState.value("webview-listener", contentY) }
        touchHandler.onScrollDelta = { contentY -> pageStartedState.value(contentY) }
        touchHandler.onScrollEnd = { contentY -> pageFinishedState.value("webview-listener", contentY) }
        touchHandler.onTouchDown = { -> pageTouchState.value?.invoke() }
        // Thresholds are converted from dp at the current density, so at density 3.0, 32 dp is 96
        // px and 40 dp is 120 px.
        touchHandler.startAreaWidth = with(density) { 32.dp.toPx() }
        touchHandler.minSwipeDistance = with(density) { 40.dp.toPx() }
        // setOnTouchListener replaces any earlier listener, so repeated updates leave a single
        // handler attached.
        webView.setOnTouchListener(touchHandler)

        // 仅在 URL 变化时重新加载。
        val trimmedUrl = tabInfo.url ?: "https://$host.local-html.invalid/index.html"
        // A match on either the stored tag or the WebView's current URL skips the load, so updates
        // during or after a load do not restart it.
        if (webView.tag == trimmedUrl || webView.url == trimmedUrl) {
            return
        }
        // The tag is set before loadUrl so the next update sees this address as already requested.
        webView.tag = trimmedUrl
        webView.loadUrl(trimmedUrl)
    }
}
