/*
 * Forwards page-start and URL-override callbacks to ChatWebChromeClient.handleUrlLoading with one
 * fixed set of captured state, adding the URL and, for overrides, the request method. finishedFlag
 * and lastUrlRef are mutable holders shared with whoever built this client, so writes made
 * elsewhere are seen at the next callback. When a page finishes while finishedFlag is still false,
 * a WebViewDestroyTask is posted to the finished view.
 */
package com.bravador.ai.chat

import android.graphics.Bitmap
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.referral.CouponReferralWebPreview
import com.bravador.ai.webview.AuthWebViewClient
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef

class ChatWebViewClient2(
    private val finishedFlag: BooleanRef,
    private val isLoading: Boolean,
    private val webView: WebView,
    private val popupWebView: WebView,
    private val referralPreview: CouponReferralWebPreview,
    private val lastUrlRef: ObjectRef<String?>,
    private val navigationHandler: State<Any?>,
    private val syncTitle: Boolean,
    private val allowNewWindow: Boolean,
    private val titleState: MutableState<String?>,
    private val extras: Map<String, String>,
    private val headersEnabled: Boolean,
    private val initialUrl: String,
    private val currentUrl: String,
    private val progressState: State<Float>,
) : AuthWebViewClient() {

    override fun onPageStarted(view: WebView, url: String?, favicon: Bitmap?) {
        // The result is ignored here, and null is passed as the method because onPageStarted
        // receives no request object.
        ChatWebChromeClient.handleUrlLoading(
            this.finishedFlag,
            this.isLoading,
            this.webView,
            this.popupWebView,
            this.referralPreview,
            this.lastUrlRef,
            this.navigationHandler,
            this.syncTitle,
            this.allowNewWindow,
            this.titleState,
            this.extras,
            this.headersEnabled,
            this.initialUrl,
            this.currentUrl,
            this.progressState,
            url,
            null,
        )
    }

    override fun onPageFinished(view: WebView, url: String?) {
        // The flag is read on every finish, so once it is true nothing more is posted.
        if (!this.finishedFlag.element) {
            // post runs the task later on the view's thread, after this callback has returned.
            view.post(WebViewDestroyTask(view, 3))
        }
    }

    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val requestUrl = request.url.toString()
        // Returning true tells the WebView not to load the URL itself; false lets it load the URL
        // normally.
        return ChatWebChromeClient.handleUrlLoading(
            this.finishedFlag,
            this.isLoading,
            this.webView,
            this.popupWebView,
            this.referralPreview,
            this.lastUrlRef,
            this.navigationHandler,
            this.syncTitle,
            this.allowNewWindow,
            this.titleState,
            this.extras,
            this.headersEnabled,
            this.initialUrl,
            this.currentUrl,
            this.progressState,
            requestUrl,
            request.method,
        )
    }
}
