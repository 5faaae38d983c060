/*
 * Translates one browser tab's WebView callbacks into calls on the tab's WebBrowserState and on
 * holders it shares with AppUiUtils helpers and posted runnables. onPageStarted resets per-page
 * state: the canonical current URL, loadCompleted, errorPending, the media-request record and the
 * action bridge. onPageFinished publishes progress, URL and host, installs a download-metadata
 * click hook, and may queue a content-type check and a thumbnail capture. Auth cancellation and
 * main-frame errors other than aborts set errorPending, which stops onPageFinished from marking
 * the load complete. Media GET requests seen soon after a user interaction are recorded once per
 * URL within two seconds and handed to a runnable on the UI thread.
 */
package com.bravador.ai

import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.runtime.State
import com.bravador.ai.chat.ChatComposables2
import com.bravador.ai.chat.ChatMessageStatusUtils
import com.bravador.ai.chat.PageLoadError
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.MediaObserverState
import com.bravador.ai.home.webbrowser.MediaUrlMatcher
import com.bravador.ai.home.webbrowser.ObservedRequest
import com.bravador.ai.home.webbrowser.BravadorActionBridge
import com.bravador.ai.home.webbrowser.WebBrowserState
import com.bravador.ai.home.webbrowser.WebDownloadBridge
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView
import com.bravador.ai.referral.CouponReferralWebBinding
import com.bravador.ai.webview.AuthWebViewClient
import com.bravador.ai.webview.AndroidBravadorWebViewSession
import com.bravador.ai.webview.requestFlush
import java.net.URI
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * The State holders are read through .value at each callback, so the newest value or lambda set by
 * the caller is used, not the one present at construction.
 */
class BrowserWebViewClient(
    val currentUrl: AtomicReference<String?>,
    val lastCheckedUrl: Ref.ObjectRef<String?>,
    val loadCompleted: Ref.BooleanRef,
    val referralTracker: CouponReferralWebBinding,
    val errorState: State<PageLoadError?>,
    val allowNavigation: State<Boolean>,
    val loadingState: State<Boolean>,
    val webView: HomeV2BrowserWebView,
    val contentTypeState: State<String?>,
    val acceptState: State<(String?) -> Boolean>,
    val blockedState: State<(String?) -> Boolean>,
    val tabCallbacks: WebBrowserState,
    val tabState: HomeWebBrowserTab,
    val clickState: State<(String?, String?) -> Unit>,
    val gestureState: State<(String?) -> Unit>,
    val requestThrottle: MediaObserverState,
    val defaultUrl: String,
    val historyTracker: BravadorActionBridge,
    val loadingIndicator: WebDownloadBridge,
    val metadataMap: MutableMap<String, String>,
    renderGoneHandler: RenderGoneHandler,
) : AuthWebViewClient(renderGoneHandler) {
    /**
     * Cleared only in onPageStarted, so an error reported during a load stays pending until the
     * next navigation begins.
     */
    var errorPending = false

    override fun isLoginPromptShown(view: WebView): Boolean = allowNavigation.value

    /**
     * Before the page has finished loading, a cancelled auth prompt becomes a tab error carrying
     * the current URL, or defaultUrl when none is set, instead of the base refresh hint.
     */
    override fun showRefreshHint(view: WebView) {
        if (loadCompleted.element) {
            super.showRefreshHint(view)
            return
        }
        errorPending = true
        tabCallbacks.onPageError(
            tabState.id,
            PageLoadError(
                url = currentUrl.get() ?: defaultUrl,
                title = "认证已取消",
                message = "未完成网站认证，请刷新页面重试。",
                primaryActionText = "重新加载",
                errorCode = "HTTP_AUTH_CANCELLED",
            ),
        )
        tabCallbacks.onTabStateChanged(tabState.id)
    }

    override fun doUpdateVisitedHistory(
        view: WebView,
        url: String?,
        isReload: Boolean,
    ) {
        super.doUpdateVisitedHistory(view, url, isReload)
        // Runs after the base class has handled the history update, so the tab observers read the
        // updated state.
        tabCallbacks.onTabStateChanged(tabState.id)
    }

    override fun onPageCommitVisible(
        view: WebView,
        url: String?,
    ) {
        super.onPageCommitVisible(view, url)
        // The referral binding runs here when the page first becomes visible and again in
        // onPageFinished.
        AppUiUtils.bindReferralPage(referralTracker, currentUrl, view, url)
    }

    override fun onPageFinished(
        view: WebView,
        url: String?,
    ) {
        AppUiUtils.bindReferralPage(referralTracker, currentUrl, view, url)
        historyTracker.onPageFinished(url)
        AndroidBravadorWebViewSession.cookieFlushScheduler.requestFlush()
        // When the gateway helper takes the URL, the method stops before progress and completion
        // are set, so loadCompleted stays false for this page.
        if (AppUiUtils.handleMediaSiteGateway(currentUrl, view, url)) {
            tabCallbacks.onTabStateChanged(tabState.id)
            return
        }
        // Progress reaches 1 even for a failed load; only the completion steps below are skipped
        // on error.
        tabCallbacks.onProgressChanged(tabState.id, 1f)
        if (errorPending) {
            tabCallbacks.onTabStateChanged(tabState.id)
            return
        }
        // Read by showRefreshHint, so an auth cancel after this point falls through to the base
        // hint.
        loadCompleted.element = true
        (view as? HomeV2BrowserWebView)?.let { browserView ->
            browserView.pageLoaded = true
            browserView.legacyViewport?.let { viewport ->
                val anchorController = viewport.anchorController
                anchorController.pageLoaded = true
                anchorController.refresh()
            }
        }
        // The window flag makes the capture-phase click listener install once per document. It
        // forwards only download anchors whose name is non-empty and whose href is a blob: or
        // data: URL, and only if the bridge object exists.
        view.evaluateJavascript(
            """
            (function(){
              if (window.__bravadorDownloadMetadataCaptureInstalled) return true;
              window.__bravadorDownloadMetadataCaptureInstalled = true;
              document.addEventListener('click', function(event) {
                var target = event && event.target;
                var anchor = target && target.closest ? target.closest('a[download]') : null;
                if (!anchor) return;
                var sourceUrl = String(anchor.href || '');
                var fileName = String(anchor.download || '');
                if (!fileName || (!sourceUrl.startsWith('blob:') && !sourceUrl.startsWith('data:'))) return;
                var bridge = window.BravadorDownloadBridge;
                if (bridge) bridge.registerMetadata(sourceUrl, fileName);
              }, true);
              return true;
            })()
            """.trimIndent(),
            null,
        )
        val resolvedUrl = url
        if (resolvedUrl != null) {
            // When canonicalUrl returns null, the tag and page info keep their values from
            // onPageStarted.
            val canonical = ChatMessageStatusUtils.canonicalUrl(resolvedUrl)
            if (canonical != null) {
                view.tag = canonical
                val host = ChatMessageStatusUtils.hostFallback(view.title, canonical)
                tabCallbacks.onPageInfoChanged(tabState.id, canonical, host)
                tabCallbacks.onPageVisited(tabState.id, canonical, host)
            }
        }
        // Falls back to the WebView's own URL when the callback passes null.
        val checkUrl = resolvedUrl ?: view.url
        // lastCheckedUrl dedupes the check, so the content-type script runs once per distinct URL
        // even if onPageFinished fires again.
        if (!checkUrl.isNullOrBlank() && lastCheckedUrl.element != checkUrl) {
            view.evaluateJavascript(
                "(function(){return document.contentType || '';})()",
                ResourceCache(view, checkUrl, lastCheckedUrl, contentTypeState),
            )
        }
        if (!app.helpers.UrlOrigins.isOnOrigin(checkUrl, listOf("https://app.example"))) {
            // Posting defers the capture until after this callback returns; pages on the listed
            // origin get no thumbnail.
            view.post(
                WebViewThumbnailCapture(metadataMap, tabState, view, currentUrl, tabCallbacks),
            )
        }
        tabCallbacks.onTabStateChanged(tabState.id)
    }

    override fun onPageStarted(
        view: WebView,
        url: String?,
        favicon: Bitmap?,
    ) {
        super.onPageStarted(view, url, favicon)
        // Clears the previous page's overlay before any new state is published.
        tabCallbacks.overlayState.value = null
        referralTracker.onPageStarted(url)
        io.sentry.config.a_2.q(view)?.dismiss()
        (view as? HomeV2BrowserWebView)?.let { browserView ->
            browserView.pageLoaded = false
            // The listener is notified only when a target was actually pending, so it never gets a
            // redundant null.
            if (browserView.pendingTarget != null) {
                browserView.pendingTarget = null
                browserView.onPendingTargetChanged?.invoke(null)
            }
            browserView.legacyViewport?.reset()
            browserView.scrollGesture?.reset(true)
        }
        tabCallbacks.onPageReset(tabState.id)
        // Clearing the media record lets the first matching request on the new page pass the
        // 2-second duplicate guard.
        requestThrottle.lastRequest.set(null)
        historyTracker.lastActionUrl = null
        historyTracker.pendingActions.clear()
        historyTracker.lastActionAt = 0L
        loadingIndicator.setEnabled(false)
        tabCallbacks.onNavigationStarted()
        WebViewZoomHelper.configureZoom(view, true)
        // Cookie acceptance is decided per URL by the current acceptState lambda.
        AndroidBravadorWebViewSession.setSessionCookies(view, url, acceptState.value(url))
        val resolvedUrl = url
        if (resolvedUrl != null) {
            val canonical = ChatMessageStatusUtils.canonicalUrl(resolvedUrl)
            if (canonical != null) {
                // Later interception, error and auth callbacks read this value, so it must be set
                // before the page's requests arrive.
                currentUrl.set(canonical)
                view.tag = canonical
                tabCallbacks.onPageInfoChanged(
                    tabState.id,
                    canonical,
                    runCatching {
                        URI(canonical).host?.removePrefix("www.") ?: "网页"
                    }.getOrDefault("网页"),
                )
            }
        }
        // Both flags reset here so a new load starts neither completed nor in error.
        loadCompleted.element = false
        errorPending = false
        tabCallbacks.onLoadingStarted(tabState.id)
        tabCallbacks.onFaviconReceived(tabState.id, favicon)
        // A small non-zero starting value shows progress before the engine reports any.
        tabCallbacks.onProgressChanged(tabState.id, 0.08f)
        tabCallbacks.onTabStateChanged(tabState.id)
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        super.onReceivedError(view, request, error)
        // Only main-frame failures become tab errors; failed subresources leave the page as it is.
        if (request?.isForMainFrame == true) {
            val failingUrl = request.url?.toString() ?: defaultUrl
            val errorCode =
                ChatComposables2.resolveErrorCode(
                    error?.errorCode,
                    error?.description,
                )
            // Aborted loads are ignored because the page is being left on purpose, so errorPending
            // stays false.
            if (ChatMessageStatusUtils.normalizeErrorCode(errorCode, null) != "ERR_ABORTED") {
                errorPending = true
                tabCallbacks.onPageError(
                    tabState.id,
                    ChatMessageStatusUtils.buildNetworkError(
                        failingUrl,
                        errorCode,
                        error?.description?.toString(),
                    ),
                )
                tabCallbacks.onTabStateChanged(tabState.id)
            }
        }
    }

    override fun onScaleChanged(
        view: WebView,
        oldScale: Float,
        newScale: Float,
    ) {
        super.onScaleChanged(view, oldScale, newScale)
        tabCallbacks.onScaleChanged(oldScale, newScale)
    }

    /**
     * WebView calls this off the UI thread, so shared state here goes through atomics and UI work
     * is posted.
     */
    override fun shouldInterceptRequest(
        view: WebView,
        request: WebResourceRequest?,
    ): WebResourceResponse? {
        val requestUrl = request?.url?.toString()
        if (request != null) {
            val method = request.method
            val pageUrl = currentUrl.get()
            val lastRequest = requestThrottle.lastRequest
            var matched = false
            // Blank or whitespace-only URLs are never recorded.
            val trimmedUrl = requestUrl?.trim()?.takeIf { it.isNotEmpty() }
            if (trimmedUrl != null) {
                val now = requestThrottle.clock()
                val interactionAt = requestThrottle.lastInteractionAt.get()
                // Counts as media only within 30 s after an interaction; a negative timestamp
                // means none yet. With interaction at 10000 and now at 25000 the gap is 15000,
                // which qualifies; now below interactionAt fails.
                val isMediaRequest =
                    method.equals("GET", ignoreCase = true) &&
                        interactionAt >= 0L &&
                        now >= interactionAt &&
                        now - interactionAt <= 30000L &&
                        MediaUrlMatcher.isSupportedPage(pageUrl) &&
                        MediaUrlMatcher.parseUri(trimmedUrl)?.let { MediaUrlMatcher.isMediaPath(it.path) } == true
                if (isMediaRequest) {
                    // Record the request unless the same URL was already seen within 2 s.
                    while (true) {
                        val previous = lastRequest.get()
                        if (previous != null && previous.url == trimmedUrl &&
                            now >= previous.timestamp && now - previous.timestamp < 2000L
                        ) {
                            break
                        }
                        if (lastRequest.compareAndSet(previous, ObservedRequest(trimmedUrl, now))) {
                            matched = true
                            break
                        }
                    }
                }
            }
            if (matched && requestUrl != null) {
                // Header names are matched ignoring case, since pages and the engine may send any
                // casing.
                val userAgent =
                    request.requestHeaders.entries.firstOrNull { (key, _) ->
                        key.equals("User-Agent", ignoreCase = true)
                    }?.value
                request.requestHeaders.entries.firstOrNull { (key, _) ->
                    key.equals("Referer", ignoreCase = true)
                }?.value
                // The UI-thread runnable gets the raw request URL, not the trimmed one.
                view.post(
                    WebViewUserAgentRunnable(
                        view,
                        requestUrl,
                        userAgent,
                        currentUrl,
                        lastCheckedUrl,
                        contentTypeState,
                    ),
                )
            }
        }
        // The request is never replaced; observation has no effect on loading.
        return super.shouldInterceptRequest(view, request)
    }

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest?,
    ): Boolean =
        request?.let {
            AppUiUtils.handleBrowserUrlLoading(
                currentUrl,
                lastCheckedUrl,
                loadCompleted,
                referralTracker,
                errorState,
                allowNavigation,
                loadingState,
                webView,
                contentTypeState,
                acceptState,
                blockedState,
                tabCallbacks,
                tabState,
                clickState,
                gestureState,
                view,
                request.url?.toString(),
                request.isForMainFrame,
                request.hasGesture(),
                request.method,
            )
        } ?: false

    /**
     * This older overload gives no frame, gesture or method, so it is treated as a main-frame GET
     * without a gesture.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String?,
    ): Boolean =
        AppUiUtils.handleBrowserUrlLoading(
            currentUrl,
            lastCheckedUrl,
            loadCompleted,
            referralTracker,
            errorState,
            allowNavigation,
            loadingState,
            webView,
            contentTypeState,
            acceptState,
            blockedState,
            tabCallbacks,
            tabState,
            clickState,
            gestureState,
            view,
            url,
            true,
            false,
            "GET",
        )

    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String?,
        failingUrl: String?,
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        val normalizedCode = ChatComposables2.resolveErrorCode(errorCode, description)
        // This older error callback has no frame flag, so every non-abort error is treated as a
        // page error; the URL falls back to defaultUrl.
        if (ChatMessageStatusUtils.normalizeErrorCode(normalizedCode, null) == "ERR_ABORTED") return
        errorPending = true
        tabCallbacks.onPageError(
            tabState.id,
            ChatMessageStatusUtils.buildNetworkError(failingUrl ?: defaultUrl, normalizedCode, description),
        )
        tabCallbacks.onTabStateChanged(tabState.id)
    }
}
