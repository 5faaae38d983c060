/*
 * Drives a chat-embedded WebView through its page lifecycle. It mirrors URL, title, progress and
 * load errors into Compose state, and routes each navigation to the page, a referral tracker or an
 * external opener. Three Ref holders carry state across callbacks: errorOccurred, pageLoaded and
 * committedUrl. onPageStarted clears the error flag and committed URL, onPageCommitVisible commits
 * the URL only if no error arrived, and onPageFinished either just completes progress after an
 * error or installs the download-metadata script, sets the title and reports it. Both error
 * callbacks and the auth-cancel path set errorOccurred and clear committedUrl, so later callbacks
 * of the same load treat the page as failed.
 */
package com.bravador.ai.chat

import com.bravador.ai.webview.WebViewDialogController
import android.graphics.Bitmap
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.referral.CouponReferralWebPreview
import com.bravador.ai.webview.AndroidWebPreviewDownloads
import com.bravador.ai.webview.AuthWebViewClient
import com.bravador.ai.webview.IntentFallbackParser
import com.bravador.ai.webview.InternalNavigationResult
import com.bravador.ai.webview.AndroidBravadorWebViewSession
import kotlin.jvm.internal.Ref
import kotlin.reflect.KFunction3
import java.net.URI

/**
 * The Ref and MutableState holders are mutated in place, so every write here is seen by any other
 * code holding the same holder.
 */
class ChatWebViewClient(
    val referralTracker: CouponReferralWebPreview?,
    val committedUrl: Ref.ObjectRef<String?>,
    val pageLoaded: Ref.BooleanRef,
    val urlFilter: State<KFunction3<String, Boolean, String?, Boolean>>,
    val autoTitle: Boolean,
    val openExternalLinks: Boolean,
    val pendingLink: MutableState<String?>,
    val headers: Map<String, String>,
    val forceReload: Boolean,
    val requestUrl: String,
    val fallbackTitle: String,
    val titleSource: State<Number>,
    val errorOccurred: Ref.BooleanRef,
    val urlState: MutableState<String?>,
    val errorState: MutableState<PageLoadError?>,
    val progressState: MutableState<Float>,
    val downloadHelper: AndroidWebPreviewDownloads?,
    val textScale: State<Number>,
    val titleState: MutableState<String?>,
    val callbacks: BookmarkNode,
    val onTitleChanged: State<(String, String) -> Unit>,
    renderGoneHandler: ChatComposeLambda,
) : AuthWebViewClient(renderGoneHandler) {
    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        e: WebResourceError?,
    ) {
        // The superclass runs first for every error, including subresource failures.
        super.onReceivedError(view, request, e)
        // Only main-frame failures change state here. A failed image or script inside the page
        // leaves the title, progress and error state as they are.
        if (request != null && request.isForMainFrame) {
            // With the flag set, onPageFinished skips the title and script work, and
            // onPageCommitVisible leaves committedUrl null for this load.
            this.errorOccurred.element = true
            this.committedUrl.element = null
            // The error code and description may both be null when the platform supplies no
            // WebResourceError, so describeLoadError and recoveryText receive nulls in that case.
            ChatScreenActions.showLoadError(
                autoTitle = this.autoTitle,
                urlState = this.urlState,
                titleState = this.titleState,
                progressState = this.progressState,
                errorState = this.errorState,
                url = request.url?.toString(),
                title = ChatScreenActions.describeLoadError(
                    e?.errorCode,
                    e?.description
                ),
                recoveryText = e?.description?.toString()
            )
        }
    }

    /**
     * View.isShown is false if the view or any ancestor is not visible, so a hidden or detached
     * WebView reports no login prompt.
     */
    override fun isLoginPromptShown(view: WebView): Boolean = view.isShown

    override fun showRefreshHint(view: WebView) {
        // pageLoaded is set only in the successful onPageFinished path and no method here clears
        // it. After one successful load, every later call therefore takes the superclass branch.
        if (this.pageLoaded.element) {
            super.showRefreshHint(view)
        } else {
            // Before any successful load, a cancelled HTTP auth becomes a full page error with
            // code HTTP_AUTH_CANCELLED, and progress jumps to complete.
            this.errorOccurred.element = true
            this.committedUrl.element = null
            this.errorState.value =
                PageLoadError(
                    url = this.urlState.value,
                    title = "认证已取消",
                    message = "未完成网站认证，请刷新页面重试。",
                    actionText = "重新加载",
                    code = "HTTP_AUTH_CANCELLED",
                )
            ChatScreenActions.updateProgress(progressState, 1.0f)
        }
    }

    override fun onPageCommitVisible(
        view: WebView,
        url: String?,
    ) {
        // The committed URL stays null when an error was reported for this load. openExternalUrl
        // then later receives null as the current URL rather than a failed page.
        this.committedUrl.element = if (this.errorOccurred.element) null else url
        super.onPageCommitVisible(view, url)
        // The page script is injected here, in onPageFinished and in onPageStarted, each time with
        // the text scale read fresh from state.
        this.referralTracker?.injectPageScript(
            view = view,
            textScale = this.textScale.value.toFloat(),
        )
    }

    override fun onPageFinished(
        view: WebView,
        url: String?,
    ) {
        this.referralTracker?.injectPageScript(
            view = view,
            textScale = this.textScale.value.toFloat(),
        )
        // Listeners of the session's pageFinished event are notified on every finish, failed or
        // not, before the error check.
        AndroidBravadorWebViewSession.events.pageFinished.dispatch(Unit)
        // After an error only the progress is completed. pageLoaded, the title and the download
        // script are left untouched.
        if (this.errorOccurred.element) {
            ChatScreenActions.updateProgress(progressState, 1.0f)
        } else {
            // 注入 JS：用户点击 blob:/data: 的 <a download> 链接时，通过 BravadorDownloadBridge 注册文件名元数据
            val dh = this.downloadHelper
            // The script goes only into the WebView the download helper belongs to. Its window
            // flag stops repeated finishes from adding a second listener, and the listener is
            // registered in the capture phase, so it sees the click before handlers on the anchor
            // itself.
            if (dh != null && dh.webView === view) {
                view.evaluateJavascript(
                    "(function(){\n" +
                        "  if (window.__bravadorDownloadMetadataCaptureInstalled) return true;\n" +
                        "  window.__bravadorDownloadMetadataCaptureInstalled = true;\n" +
                        "  document.addEventListener('click', function(event) {\n" +
                        "    var target = event && event.target;\n" +
                        "    var anchor = target && target.closest ? target.closest('a[download]') : null;\n" +
                        "    if (!anchor) return;\n" +
                        "    var sourceUrl = String(anchor.href || '');\n" +
                        "    var fileName = String(anchor.download || '');\n" +
                        "    if (!fileName || (!sourceUrl.startsWith('blob:') && !sourceUrl.startsWith('data:'))) return;\n" +
                        "    var bridge = window.BravadorDownloadBridge;\n" +
                        "    if (bridge) bridge.registerMetadata(sourceUrl, fileName);\n" +
                        "  }, true);\n" +
                        "  return true;\n" +
                        "})()",
                    null,
                )
            }
            this.pageLoaded.element = true
            // With autoTitle and a non-null URL, the URL state is updated as a side effect and the
            // title comes from hostFallback using the page title and URL. Otherwise the fixed
            // title from callbacks is used.
            val newTitle: String =
                if (this.autoTitle && url != null) {
                    this.urlState.value = url
                    ChatMessageStatusUtils.hostFallback(view.title, url)
                } else {
                    this.callbacks.title
                }
            this.titleState.value = newTitle
            // errorOccurred is always false on this branch, so the listener fires exactly when
            // autoTitle is on and the URL is non-null.
            if (url != null && !this.errorOccurred.element && this.autoTitle) {
                this.onTitleChanged.value.invoke(url, newTitle)
            }
            ChatScreenActions.updateProgress(progressState, 1.0f)
        }
    }

    override fun onPageStarted(
        view: WebView,
        url: String?,
        bitmap: Bitmap?,
    ) {
        // committedUrl is cleared first, so a navigation decided during this load passes a null
        // current URL until onPageCommitVisible commits one.
        this.committedUrl.element = null
        super.onPageStarted(view, url, bitmap)
        // If a dialog controller is found for this view, its dialog is dismissed as soon as a new
        // page starts.
        WebViewDialogController.find(view)?.dismissDialog()
        val referralTracker = this.referralTracker
        if (referralTracker != null) {
            // The tracker's preview and page info are reset for the new page, and its matcher is
            // given the new URL before the current match is read.
            referralTracker.previewState.value = null
            referralTracker.pageInfo = null
            referralTracker.urlMatcher?.update(url)
            val match = referralTracker.urlMatcher?.currentMatch()
            // 仅在匹配结果变化时通知
            if (referralTracker.currentMatch != match) {
                referralTracker.currentMatch = match
                referralTracker.onMatchChanged.invoke(match)
            }
        }
        referralTracker?.injectPageScript(
            view = view,
            textScale = this.textScale.value.toFloat(),
        )
        // Pending work on the download helper's coordinator is cancelled when both exist.
        this.downloadHelper?.coordinator?.cancelPending()
        AndroidBravadorWebViewSession
            .applyUserAgent(view, url, false)
        // The error flag and state start clean for each load. The error callbacks for this load
        // set them again.
        this.errorOccurred.element = false
        this.errorState.value = null
        if (this.autoTitle && url != null) {
            this.urlState.value = url
            val host = runCatching { URI(url).host?.removePrefix("www.") ?: "网页" }.getOrNull() ?: "网页"
            this.titleState.value = host
        }
        // Progress starts at 0.08. onPageFinished and the auth-cancel branch later set it to 1.0.
        ChatScreenActions.updateProgress(progressState, 0.08f)
    }

    /**
     * Returning true stops the WebView from loading the URL itself. When the view is shown and
     * urlFilter returns true, nothing else runs and true is returned. Otherwise the referral
     * tracker, the sanitizer and the intent parser decide in that order.
     */
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest?,
    ): Boolean {
        // A null request leaves loading to the WebView.
        if (request == null) {
            return false
        }
        val requestUrl = request.url.toString()
        if (!view.isShown ||
            !this.urlFilter.value.invoke(
                requestUrl,
                request.isForMainFrame,
                request.method,
            )
        ) {
            val referralTracker = this.referralTracker
            // If the tracker claims the URL, handling ends with true. Without a tracker, or when
            // the tracker declines, the URL goes to the sanitizer.
            if (referralTracker == null ||
                !referralTracker.shouldOverrideUrl(
                    webView = view,
                    url = requestUrl,
                    isForMainFrame = request.isForMainFrame,
                    hasGesture = request.hasGesture(),
                )
            ) {
                // A non-null sanitized URL is opened through openExternalUrl, with the committed
                // URL as the current page, and this view does not load it.
                val executionUrl = IntentFallbackParser.sanitizeUrl(requestUrl)
                if (executionUrl != null) {
                    ChatScreenActions.openExternalUrl(
                        autoTitle = this.autoTitle,
                        openExternalLinks = this.openExternalLinks,
                        pendingLink = this.pendingLink,
                        referralTracker = this.referralTracker,
                        headers = this.headers,
                        forceReload = this.forceReload,
                        requestUrl = this.requestUrl,
                        fallbackTitle = this.fallbackTitle,
                        titleSource = this.titleSource,
                        view = view,
                        url = executionUrl,
                        currentUrl = this.committedUrl.element,
                    )
                    return true
                } else {
                    // A user-initiated main-frame http or https navigation resets this view's
                    // dialog controller before the intent parser runs.
                    if (request.isForMainFrame && request.hasGesture() && request.url.scheme in
                        listOf("http", "https")
                    ) {
                        WebViewDialogController.find(view)?.reset()
                    }
                    // ALLOW returns false so the WebView loads the URL, and for main-frame loads
                    // the tracker is told the URL changed. Any other result returns true and the
                    // WebView does not load it.
                    val result = IntentFallbackParser.handleUrl(requestUrl)
                    if (result == InternalNavigationResult.ALLOW && request.isForMainFrame && referralTracker != null) {
                        referralTracker.onUrlChanged(requestUrl)
                    }
                    return result != InternalNavigationResult.ALLOW
                }
            }
        }
        return true
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String?,
        failingUrl: String?,
    ) {
        // Unlike the request-based overload, this one has no main-frame check and treats every
        // reported error as a page failure.
        super.onReceivedError(view, errorCode, description, failingUrl)
        this.errorOccurred.element = true
        this.committedUrl.element = null
        ChatScreenActions.showLoadError(
            autoTitle = this.autoTitle,
            urlState = this.urlState,
            titleState = this.titleState,
            progressState = this.progressState,
            errorState = this.errorState,
            url = failingUrl,
            title = ChatScreenActions.describeLoadError(
                errorCode,
                description
            ),
            recoveryText = description
        )
    }

    /**
     * Follows the request-based overload but treats every URL as a main-frame GET with no gesture.
     * The dialog-reset step is therefore never taken, and the tracker is told of every allowed
     * URL.
     */
    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(
        view: WebView,
        url: String,
    ): Boolean {
        if (!view.isShown ||
            !this.urlFilter.value.invoke(
                url,
                true,
                "GET",
            )
        ) {
            val referralTracker = this.referralTracker
            if (referralTracker == null ||
                !referralTracker.shouldOverrideUrl(
                    webView = view,
                    url = url,
                    isForMainFrame = true,
                    hasGesture = false,
                )
            ) {
                val executionUrl = IntentFallbackParser.sanitizeUrl(url)
                if (executionUrl != null) {
                    ChatScreenActions.openExternalUrl(
                        autoTitle = this.autoTitle,
                        openExternalLinks = this.openExternalLinks,
                        pendingLink = this.pendingLink,
                        referralTracker = this.referralTracker,
                        headers = this.headers,
                        forceReload = this.forceReload,
                        requestUrl = this.requestUrl,
                        fallbackTitle = this.fallbackTitle,
                        titleSource = this.titleSource,
                        view = view,
                        url = executionUrl,
                        currentUrl = this.committedUrl.element,
                    )
                    return true
                } else {
                    val result = IntentFallbackParser.handleUrl(url)
                    if (result == InternalNavigationResult.ALLOW && referralTracker != null) {
                        referralTracker.onUrlChanged(url)
                    }
                    return result != InternalNavigationResult.ALLOW
                }
            }
        }
        return true
    }
}
