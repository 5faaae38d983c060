/*
 * Creates and wires the preview WebView when invoked with a Context, which lets it serve as a view
 * factory. It first applies settings and an optional referral document-start script. It then sends
 * downloads either to the supplied downloads helper or to a listener bound to dialog state. Next
 * it installs a WebViewClient and a WebChromeClient that share the caller's Compose state holders
 * and one loaded-URL reference. The clients write URL, title, progress, loading and
 * back-navigation state into holders that the UI reads. The finished view is published into
 * webViewState before it is returned.
 */
package com.bravador.ai.chat

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.webkit.WebViewCompat
import androidx.webkit.WebViewFeature
import com.bravador.ai.configureZoom
import com.bravador.ai.home.webbrowser.WebBrowserDownloadListener
import com.bravador.ai.referral.CouponReferralWebPreview
import com.bravador.ai.webview.AndroidWebPreviewDownloads
import com.bravador.ai.webview.ExternalNavigationWebView
import com.bravador.ai.webview.WebContentFailureStore
import com.bravador.ai.webview.AndroidBravadorWebViewSession
import kotlin.jvm.internal.Ref

/** Creates the preview web view and wires its clients, download handling and touch handling. */
class WebViewFactory(
    private val showMarkdownPreview: Boolean,
    private val referralPreview: CouponReferralWebPreview?,
    private val downloads: AndroidWebPreviewDownloads?,
    private val windowWidth: State<Float>,
    private val loadFromAsset: Boolean,
    private val baseUrl: String,
    private val pageContent: String,
    private val dialogState: State<Any>,
    private val dialogVisible: State<Boolean>,
    private val pageKey: String,
    private val failureStore: WebContentFailureStore,
    private val errorState: MutableState<Boolean>,
    private val urlState: MutableState<String>,
    private val webViewState: MutableState<WebView?>,
    private val titleState: MutableState<String>,
    private val loadingState: MutableState<Boolean>,
    private val keyboardVisibleState: State<Float>,
    private val sandboxResources: Boolean,
    private val redirectState: MutableState<Boolean>,
    private val requestHeaders: Map<String, String>,
    private val showTopBar: State<Boolean>,
    private val progressState: MutableState<Int>,
    private val canGoBackState: MutableState<Boolean>,
    private val bridge: ChatWebPreviewBridge,
    private val onBackState: State<Boolean>,
    private val fileChooserLauncher: ManagedActivityResultLauncher<*, *>,
    private val onDownload: () -> Unit,
    private val parentView: View
) : (Context) -> View {
    /**
     * Each call builds a new, independent WebView with fresh shared refs.
     */
    override fun invoke(context: Context): View {
        val webView = ExternalNavigationWebView(context).apply {
            layoutParams =
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            // For markdown previews, zoom, wide viewport and overview mode are turned on so that
            // wide content is scaled to fit the screen width.
            settings.javaScriptEnabled = true
            if (showMarkdownPreview) {
                configureZoom(true)
                settings.useWideViewPort = true
                settings.loadWithOverviewMode = true
            }
            AndroidBravadorWebViewSession.configureWebView(this)
        }
        referralPreview?.attach(webView)
        // The script is added only when a referral preview exists and the WebView supports
        // document-start scripts. It runs only for the listed origin. Because runCatching swallows
        // any failure, the view is still created without the script. Window width is read once
        // here, so later width changes do not update the script.
        if (referralPreview != null && WebViewFeature.isFeatureSupported("DOCUMENT_START_SCRIPT")) {
            runCatching {
                WebViewCompat.addDocumentStartJavaScript(
                    webView,
                    CouponReferralWebPreview.safeTopScript(windowWidth.value),
                    setOf("https://web.example")
                )
            }
        }
        // Runs before any client is attached, so it sees the load inputs before the first page
        // callback.
        ChatScreenActions.onWebViewCreated(baseUrl, pageContent, loadFromAsset)
        // Mutable holders that let callbacks share values across calls. loadedUrlRef goes to both
        // clients; the two boolean refs go only to the view client.
        val redirectKey = Ref.BooleanRef()
        val loadedKey = Ref.BooleanRef()
        val loadedUrlRef = Ref.ObjectRef<String>()
        // When a downloads helper is present it owns download handling. Otherwise a listener bound
        // to the dialog state and its visibility takes over.
        if (downloads != null) {
            downloads.attach(webView)
        } else {
            webView.setDownloadListener(
                WebBrowserDownloadListener(
                    webView,
                    StateBoundAction(dialogState, 16),
                    StateBoundCallback(dialogVisible, 12)
                )
            )
        }
        // This callback gets the same error, URL, title and loading holders that the clients
        // update, and it is passed into the view client.
        val onPageState = WebPageStateCallback(
            downloads,
            pageKey,
            failureStore,
            errorState,
            urlState,
            webViewState,
            titleState,
            loadingState
        )
        webView.setWebViewClient(
            ChatWebViewClient(
                referralPreview,
                loadedUrlRef,
                loadedKey,
                keyboardVisibleState,
                showMarkdownPreview,
                sandboxResources,
                redirectState,
                requestHeaders,
                loadFromAsset,
                baseUrl,
                pageContent,
                showTopBar,
                redirectKey,
                progressState,
                urlState,
                titleState,
                downloads,
                windowWidth,
                canGoBackState,
                bridge,
                onBackState,
                onPageState
            )
        )
        // With multiple windows enabled, requests to open a new window are routed to the chrome
        // client installed next instead of replacing the current page.
        webView.getSettings().setSupportMultipleWindows(true)
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true)
        webView.setWebChromeClient(
            ChatWebChromeClient(
                referralPreview,
                loadedUrlRef,
                keyboardVisibleState,
                showMarkdownPreview,
                sandboxResources,
                redirectState,
                requestHeaders,
                loadFromAsset,
                baseUrl,
                pageContent,
                showTopBar,
                titleState,
                progressState,
                canGoBackState,
                loadingState,
                fileChooserLauncher,
                onDownload
            )
        )
        // Touches on the WebView are passed to an interceptor that holds the parent view.
        webView.setOnTouchListener(ParentTouchInterceptor(parentView))
        // The view is published before it is returned, so state readers and WebPageStateCallback
        // can reach it.
        webViewState.value = webView
        return webView
    }
}
