/*
 * Supplies the chrome callbacks of a chat WebView: popup windows, load progress, page titles and
 * file picking. Each new window gets its own WebView, whose ChatWebViewClient2 receives the
 * routing state this client holds. handleUrlLoading then routes that popup's first real URL once
 * and posts the popup for disposal. Progress and titles go into Compose state, and the pending
 * file callback waits in fileCallbackState while the chooser is open.
 */
package com.bravador.ai.chat

import android.content.Intent
import android.net.Uri
import android.os.Message
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.webview.IntentFallbackParser
import com.bravador.ai.home.webbrowser.HomeBrowserUrlUtils
import com.bravador.ai.referral.CouponReferralWebPreview
import com.bravador.ai.webview.WebViewDialogController
import kotlin.jvm.internal.Ref
import navigation.ActionCallback

class ChatWebChromeClient(
    val referralState: CouponReferralWebPreview?,
    val lastUrl: Ref.ObjectRef<String?>,
    val navigationHandler: State<(String, Boolean, String?) -> Boolean>,
    val syncTitle: Boolean,
    val allowNewWindow: Boolean,
    val pageTitle: MutableState<String?>,
    val headers: Map<String, String>,
    val isSecure: Boolean,
    val initialUrl: String,
    val currentUrl: String,
    val progressState: State<Any?>,
    val progressValue: MutableState<Float>,
    val titleState: MutableState<String?>,
    val titleValue: MutableState<String?>,
    val fileCallbackState: MutableState<ValueCallback<Array<Uri>>?>,
    val fileChooserLauncher: ManagedActivityResultLauncher<Intent, ActivityResult>,
    val onFileChooserFailed: ActionCallback
) : WebChromeClient() {
    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message
    ): Boolean {
        // Each popup gets its own stopped flag, so the once-only handling covers that popup and no
        // other window.
        val popupWebView = WebView(view.context)
        val stopped = Ref.BooleanRef()
        popupWebView.webViewClient = ChatWebViewClient2(
            stopped, isUserGesture, view, popupWebView, referralState, lastUrl,
            navigationHandler, syncTitle, allowNewWindow, pageTitle, headers, isSecure, initialUrl, currentUrl, progressState
        )
        // Without a WebViewTransport there is nowhere to hand the popup, so it is destroyed and
        // false reports that no window was opened.
        val transport = resultMsg.obj as? WebView.WebViewTransport
        if (transport == null) {
            popupWebView.destroy()
            return false
        }
        transport.webView = popupWebView
        resultMsg.sendToTarget()
        return true
    }

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // WebView reports 0 to 100, so 57 becomes 0.57; coerceIn keeps any out-of-range report
        // within 0 to 1.
        updateProgress(progressValue, (newProgress.toFloat() / 100f).coerceIn(0f, 1f))
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        if (!syncTitle) {
            return
        }
        titleValue.value = hostFallback(title, titleState.value)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        // A request that is still pending is answered with null first, because WebView waits on
        // every callback it hands out and would otherwise leave the old request unresolved.
        fileCallbackState.value?.onReceiveValue(null)
        fileCallbackState.value = filePathCallback
        val chooserIntent = HomeBrowserUrlUtils.createFilePickerIntent(
            HomeBrowserUrlUtils.toFileChooserRequest(fileChooserParams),
        )
        try {
            fileChooserLauncher.launch(
                Intent.createChooser(
                    chooserIntent,
                    "\u6dfb\u52a0\u9644\u4ef6"
                ),
            )
            return true
        } catch (_: Throwable) {
            fileCallbackState.value = null
            filePathCallback.onReceiveValue(null)
            onFileChooserFailed()
            return true
        }
    }

    companion object {
        /** Handles the first real navigation of a popup window and then discards the popup. */
        @JvmStatic
        fun handleUrlLoading(
            stopped: Ref.BooleanRef,
            isUserGesture: Boolean,
            view: WebView,
            popupWebView: WebView,
            referralState: CouponReferralWebPreview?,
            lastUrl: Ref.ObjectRef<String?>,
            navigationHandler: State<(String, Boolean, String?) -> Boolean>,
            syncTitle: Boolean,
            allowNewWindow: Boolean,
            pageTitle: MutableState<String?>,
            headers: Map<String, String>,
            isSecure: Boolean,
            initialUrl: String,
            currentUrl: String,
            progressState: State<Any?>,
            targetUrl: String?,
            method: String?
        ): Boolean {
            // A null or about:blank target is consumed without setting stopped, so a later real
            // navigation in the popup is still handled.
            if (stopped.element || targetUrl == null || targetUrl == "about:blank") {
                return true
            }
            // Non-GET requests to URLs that toSkillSpec recognizes load in the popup itself; a
            // null method counts as non-GET, because null.equals returns false.
            if (HomeBrowserUrlUtils.toSkillSpec(targetUrl) != null && !method.equals("GET", ignoreCase = true)) {
                return false
            }

            // Set before any routing, so every later load in this popup returns at the first
            // check.
            stopped.element = true
            // Only a user gesture on a visible parent view reaches navigationHandler; if the
            // handler accepts the URL, the popup is disposed with tag 0.
            if (isUserGesture && view.isShown) {
                if (navigationHandler.value(targetUrl, true, method)) {
                    popupWebView.post(WebViewDestroyTask(popupWebView, 0))
                    return true
                }
            }
            if (referralState?.shouldOverrideUrl(view, targetUrl, true, isUserGesture) == true) {
                popupWebView.post(WebViewDestroyTask(popupWebView, 1))
                return true
            }
            // A sanitized URL is routed along with the last known URL. Otherwise, a user-gesture
            // target that canonicalHttpUrl accepts resets the view's dialog controller and opens
            // the original URL. Any other target opens nothing.
            val sanitized = IntentFallbackParser.sanitizeUrl(targetUrl)
            if (sanitized != null) {
                routeUrl(syncTitle, allowNewWindow, pageTitle, referralState, headers, isSecure, initialUrl, currentUrl, progressState, view, sanitized, lastUrl.element)
            } else if (isUserGesture && canonicalHttpUrl(targetUrl) != null) {
                WebViewDialogController.find(view)?.reset()
                openFallbackUrl(referralState, headers, isSecure, initialUrl, currentUrl, view, targetUrl)
            }
            // post runs the task after this callback returns, so the popup is not disposed while
            // its own client is still running.
            popupWebView.post(WebViewDestroyTask(popupWebView, 2))
            return true
        }
    }
}
