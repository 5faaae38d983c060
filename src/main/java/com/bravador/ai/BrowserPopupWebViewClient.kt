/*
 * Connects a popup WebView's page events to a shared navigation routine, handleNavigation, which
 * receives every constructor field plus the URL and, if there is one, the HTTP method. The field
 * set is fixed at construction, so each event hands over the same state holders, flags and the
 * pending-URL reference. Page-start events and URL-loading decisions both go through that routine.
 * Page-finish events are handled separately, and only while the pageLoaded flag is still false.
 */
package com.bravador.ai

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.State
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.WebBrowserState
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView
import com.bravador.ai.referral.CouponReferralWebBinding
import com.bravador.ai.webview.AuthWebViewClient
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * 浏览器 popup WebView 的 [AuthWebViewClient] 实现：
 * 页面开始加载或跳转时交给 [handleNavigation] 处理。
 */
class BrowserPopupWebViewClient(
    private val pageLoaded: Ref.BooleanRef,
    private val isPopup: Boolean,
    private val webView: WebView,
    private val popupWebView: WebView,
    private val urlState: State<String>,
    private val titleState: State<String>,
    private val progressState: State<Float>,
    private val homeWebView: HomeV2BrowserWebView,
    private val referralState: CouponReferralWebBinding,
    private val loadingState: State<Boolean>,
    private val errorState: State<String?>,
    private val pendingUrl: AtomicReference<String?>,
    private val navigationFlag: Ref.BooleanRef,
    private val browserActions: WebBrowserState,
    private val navigator: HomeWebBrowserTab,
    private val popupState: State<String?>,
    private val uiState: State<UiState>,
    private val securityState: State<SecuritySnapshot>,
) : AuthWebViewClient() {
    /**
     * Runs only while pageLoaded.element is false. Once something sets it to true, later page
     * finishes do nothing here.
     */
    override fun onPageFinished(popupView: WebView, url: String?) {
        if (!pageLoaded.element) {
            // Posting queues the call on the view's message queue, so it runs after this callback
            // has returned rather than inside it.
            popupView.post { popupView.setRenderDegraded(false) }
        }
    }

    override fun onPageStarted(popupView: WebView, url: String?, favicon: Bitmap?) {
        // The base AuthWebViewClient handling runs before the navigation routine sees the URL.
        super.onPageStarted(popupView, url, favicon)
        // Page start has no request object, so the method is passed as null, and the Boolean
        // result is ignored.
        handleNavigation(
            pageLoaded, isPopup, webView, popupWebView, urlState, titleState, progressState,
            homeWebView, referralState, loadingState, errorState, pendingUrl, navigationFlag,
            browserActions, navigator, popupState, uiState, securityState, url, null
        )
    }

    override fun shouldOverrideUrlLoading(
        popupView: WebView,
        request: WebResourceRequest,
    ): Boolean {
        // The routine's result is returned unchanged: true tells the WebView the URL was handled
        // and must not be loaded, false lets loading proceed. A request with a null URL passes
        // null.
        return handleNavigation(
            pageLoaded, isPopup, webView, popupWebView, urlState, titleState, progressState,
            homeWebView, referralState, loadingState, errorState, pendingUrl, navigationFlag,
            browserActions, navigator, popupState, uiState, securityState,
            request.url?.toString(), request.method
        )
    }
}
