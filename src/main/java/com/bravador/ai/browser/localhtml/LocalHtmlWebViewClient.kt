/*
 * Serves and guards one local HTML document inside a WebView. Page start and finish events count
 * only while this WebView is still the one registered in webViews for the tab and the store still
 * holds urlPrefix. When they count, they reset view and touch-container state and report the
 * document id, URL, title and progress through the callbacks triple. Requests for the document URL
 * are answered from LocalHtmlStore bytes with a detected charset, and other local URLs get a 404.
 * A user-tapped main-frame web link tears the WebView down and passes the URL to the callbacks
 * instead.
 */
package com.bravador.ai.browser.localhtml

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.view.ViewGroup
import android.view.ViewParent
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.singletonMap
import com.bravador.ai.HomeWebBrowserTouchContainer
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView
import com.bravador.ai.webview.AuthWebViewClient
import java.io.ByteArrayInputStream
import kotlin.Triple

/**
 * In callbacks, first receives the document id, URL and title, second the id and a load progress,
 * and third only the id. generation is checked against the store on each byte read, while
 * snapshot.generation tags the visual state callback.
 */
class LocalHtmlWebViewClient(
    private val urlPrefix: String,
    private val generation: Int,
    private val webViews: MutableMap<String, WebView>,
    private val document: HomeWebBrowserTab,
    private val loadStartCallback: State<(String) -> Unit>,
    private val loadingFlag: MutableState<Boolean>,
    private val callbacks: State<Triple<(String, String, String) -> Unit, (String, Float) -> Unit, (String) -> Unit>>,
    private val onBlocked: () -> Unit,
    private val snapshot: LocalHtmlRendererState,
    private val visualStateTracker: State<WebViewVisualStateCallback?>,
    private val mainFrameState: State<StringBuilder?>,
    alwaysEnabledProvider: androidx.compose.foundation.text.contextmenu.internal.p?
) : AuthWebViewClient(alwaysEnabledProvider) {
    override fun onPageStarted(
        view: WebView,
        url: String?,
        favicon: Bitmap?
    ) {
        val documentId = document.id
        // Any WebView other than the one registered for this tab id is stopped, so it never
        // reports into the tab.
        if (webViews[documentId] !== view) {
            view.stopLoading()
            return
        }
        // Only the document URL for urlPrefix may start, and only while the store still holds that
        // prefix.
        if (!LocalHtmlUrls.isDocumentUrl(url, urlPrefix) || !LocalHtmlStore.contains(urlPrefix)) {
            view.stopLoading()
            return
        }
        (view as? HomeV2BrowserWebView)?.let { homeView ->
            homeView.pendingViewportSync = false
            // The listener hears of the cleared background only when one was set, so repeated
            // starts do not fire it.
            if (homeView.pageDarkBackground != null) {
                homeView.pageDarkBackground = null
                homeView.onPageDarkBackgroundChanged?.invoke(null)
            }
            homeView.legacyViewport?.reset()
            homeView.scrollTracker?.reset(resetSeen = true)
        }
        // Walk up the view tree to the nearest touch container, if there is one, as onScaleChanged
        // also does.
        var parent: ViewParent? = view.parent
        while (parent != null && parent !is HomeWebBrowserTouchContainer) {
            parent = parent.parent
        }
        ((parent as? HomeWebBrowserTouchContainer))?.apply {
            // NaN marks the stored touch positions as unset, and interception is switched off
            // before the new page shows.
            touchDownX = Float.NaN
            touchDownY = Float.NaN
            lastTouchY = Float.NaN
            isTouchIntercepting = false
        }
        loadStartCallback.value(documentId)
        // The title is the display name unless it is null or blank; a display name of "  " falls
        // back to document.title.
        callbacks.value.first(documentId, url!!, document.localHtmlDisplayName?.takeIf { it.isNotBlank() } ?: document.title)
        // Progress starts at 0.08 here and is set to 1 in onPageFinished; this class reports no
        // values in between.
        callbacks.value.second(documentId, 0.08f)
    }

    override fun onPageFinished(view: WebView, url: String?) {
        val documentId = document.id
        // These are the same stale-view and store checks as in onPageStarted, but a failed check
        // here only returns and does not stop the view.
        if (webViews[documentId] !== view) return
        if (!LocalHtmlStore.contains(urlPrefix) || !LocalHtmlUrls.isDocumentUrl(url, urlPrefix)) return
        (view as? HomeV2BrowserWebView)?.let { homeView ->
            homeView.pendingViewportSync = true
            homeView.legacyViewport?.let { viewport ->
                val controller = viewport.controller
                controller.pageLoaded = true
                controller.refresh()
            }
        }
        // The finished URL is kept in the view tag.
        view.tag = url!!
        callbacks.value.first(documentId, url, document.localHtmlDisplayName?.takeIf { it.isNotBlank() } ?: document.title)
        callbacks.value.second(documentId, 1f)
        callbacks.value.third(documentId)
        // The visual state callback runs once the WebView can draw the content loaded so far, with
        // snapshot.generation as its request id.
        view.postVisualStateCallback(
            snapshot.generation,
            WebViewVisualStateCallback(
                webViews = webViews,
                document = document,
                view = view,
                urlPrefix = urlPrefix,
                generation = generation,
                snapshot = snapshot,
                visualStateTracker = visualStateTracker,
                loadingFlag = loadingFlag,
                mainFrameState = mainFrameState
            )
        )
    }

    override fun onScaleChanged(view: WebView, oldScale: Float, newScale: Float) {
        super.onScaleChanged(view, oldScale, newScale)
        // The scale change is passed to the nearest touch container ancestor after the default
        // handling.
        var parent: ViewParent? = view.parent
        while (parent != null && parent !is HomeWebBrowserTouchContainer) {
            parent = parent.parent
        }
        (parent as? HomeWebBrowserTouchContainer)?.onScaleChanged(oldScale, newScale)
    }

    override fun doUpdateVisitedHistory(
        view: WebView,
        url: String?,
        isReload: Boolean
    ) {
        // This fires on every history update, reloads included, so the third callback can run more
        // than once per load.
        callbacks.value.third(document.id)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest
    ): Boolean {
        val documentId = document.id
        // Returning true cancels the navigation and false lets the WebView load it; a stale view
        // or a prefix missing from the store cancels everything.
        if (webViews[documentId] !== view) return true
        val reportedUrl = request.url.toString()
        val store = LocalHtmlStore
        if (!store.contains(urlPrefix)) return true
        // Local URLs may load only when they are the document URL for this prefix.
        if (LocalHtmlUrls.isLocalHtmlUrl(reportedUrl)) {
            return !LocalHtmlUrls.isDocumentUrl(reportedUrl, urlPrefix)
        }
        if (request.isForMainFrame &&
            request.url.scheme in listOf("https", "http") &&
            request.hasGesture()
        ) {
            loadStartCallback.value(documentId)
            onBlocked()
            store.setTabDocumentId(documentId, null)
            webViews.remove(documentId)
            (view.parent as? ViewGroup)?.removeView(view)
            view.stopLoading()
            view.destroy()
            callbacks.value.first(documentId, reportedUrl, request.url.host.orEmpty())
            return true
        }
        // Main-frame gesture links already returned above, so only sub-frame http(s) requests get
        // false here. A main-frame http(s) load without a gesture, such as a script redirect, and
        // any other scheme, such as mailto, are cancelled.
        if (request.url.scheme in listOf("https", "http") && (!request.isForMainFrame || request.hasGesture())) {
            return false
        }
        return true
    }

    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest
    ): WebResourceResponse? {
        val reportedUrl = request.url.toString()
        // This runs off the main thread, and local URLs are answered here without going to the
        // network.
        if (LocalHtmlUrls.isLocalHtmlUrl(reportedUrl)) {
            // Other local paths, and methods other than GET or HEAD, get an empty 404 with
            // no-store caching.
            if (!LocalHtmlUrls.isDocumentUrl(reportedUrl, urlPrefix) ||
                request.method !in listOf("GET", "HEAD")
            ) {
                return WebResourceResponse(
                    "text/plain",
                    "UTF-8",
                    404,
                    "Not found",
                    singletonMap("Cache-Control", "no-store"),
                    ByteArrayInputStream(ByteArray(0))
                )
            }
            // The generation check and the application context are passed as lambdas, so the store
            // evaluates per read whether this client is still current.
            val bytes = try {
                LocalHtmlStore.readDocumentBytes(
                    documentId = urlPrefix,
                    isCurrent = { LocalHtmlStore.isCurrentGeneration(urlPrefix, generation) },
                    contextProvider = { view.context?.applicationContext }
                )
            } catch (error: Exception) {
                // The error handling is posted to the main looper, and the WebView meanwhile gets
                // an empty 200 page instead of an error response.
                Handler(Looper.getMainLooper()).post(
                    LocalHtmlLoadErrorRunnable(
                        webViews = webViews,
                        document = document,
                        view = view,
                        urlPrefix = urlPrefix,
                        generation = generation,
                        error = error,
                        loadingFlag = loadingFlag,
                        loadStartCallback = loadStartCallback,
                        callbacks = callbacks
                    )
                )
                return WebResourceResponse(
                    "text/html",
                    "UTF-8",
                    200,
                    "OK",
                    singletonMap("Cache-Control", "no-store"),
                    ByteArrayInputStream(ByteArray(0))
                )
            }
            // A byte order mark decides the charset; otherwise a charset declaration in the first 4 KB is used.
            val charset = when {
                // Bytes FF FE 3C 00 give UTF-16LE; bytes starting with <meta charset="iso-8859-2">
                // give iso-8859-2; no match gives UTF-8. ISO-8859-1 maps each byte to one char, so
                // the 4096-char window covers exactly the first 4096 bytes.
                bytes.size >= 2 && bytes[0] == 0xff.toByte() && bytes[1] == 0xfe.toByte() -> "UTF-16LE"
                bytes.size >= 2 && bytes[0] == 0xfe.toByte() && bytes[1] == 0xff.toByte() -> "UTF-16BE"
                else -> Regex(
                    "charset\\s*=\\s*[\\\"']?([A-Za-z0-9_-]+)",
                    RegexOption.IGNORE_CASE
                ).find(String(bytes, 0, minOf(bytes.size, 4096), Charsets.ISO_8859_1))
                    ?.groupValues
                    ?.get(1)
                    ?: "UTF-8"
            }
            // A HEAD request gets the same status and headers with an empty body.
            return WebResourceResponse(
                "text/html",
                charset,
                200,
                "OK",
                singletonMap("Cache-Control", "no-store"),
                ByteArrayInputStream(if (request.method == "HEAD") ByteArray(0) else bytes)
            )
        }
        // file and content URLs get an empty text/plain response, so the WebView never fetches
        // them itself.
        if (request.url.scheme in listOf("file", "content")) {
            return WebResourceResponse(
                "text/plain",
                "UTF-8",
                ByteArrayInputStream(ByteArray(0))
            )
        }
        // null lets the WebView fetch every other request, such as https, the normal way.
        return null
    }
}
