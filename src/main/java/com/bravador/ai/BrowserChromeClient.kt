/*
 * Routes WebView chrome events for one browser tab to BrowserTabCallbacks, tagging each event with
 * the tab's id. Window-open requests get a short-lived popup WebView whose WebViewClient sends
 * every navigation to handlePopupUrl. That method drops blank URLs, lets some non-GET rule matches
 * load in the popup, and routes only the first URL that passes those checks. That URL is handed to
 * referral or in-app routing, to a native link handler, or back to the parent tab through
 * AppUiUtils.openPopupUrl. Once routed, the popup is stopped and destroyed, and most constructor
 * fields exist only to be passed through to that routing.
 */
package com.bravador.ai

import android.graphics.Bitmap
import android.net.Uri
import android.os.Message
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.compose.runtime.State
import com.bravador.ai.chat.UrlFormatting
import com.bravador.ai.home.AppLinkResolver
import com.bravador.ai.home.HomeTab
import com.bravador.ai.home.webbrowser.BrowserTabCallbacks
import com.bravador.ai.home.webbrowser.BrowserUrlRules
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView
import com.bravador.ai.referral.ReferralLinks
import com.bravador.ai.referral.ReferralNavigator
import com.bravador.ai.webview.BlockedUrl
import com.bravador.ai.webview.IgnoredUrl
import com.bravador.ai.webview.OpenUrl
import com.bravador.ai.webview.UrlClassifier
import java.util.concurrent.atomic.AtomicReference
import kotlin.jvm.internal.Ref

/**
 * The State fields are read when an event arrives, not when the client is built. iconState and
 * customViewState hold lambdas that handlePopupUrl calls directly.
 */
class BrowserChromeClient(
    val pageLoadingState: State<Boolean>,
    val pageTitleState: State<String>,
    val iconState: State<(String) -> Boolean>,
    val webView: HomeV2BrowserWebView,
    val referralHandler: ReferralNavigator,
    val customViewState: State<(String) -> Unit>,
    val browserCallbacks: BrowserTabCallbacks,
    val tabState: HomeTab,
    val defaultTitle: String,
    val pendingUrl: AtomicReference<String?>,
    val fileChooserState: State<ValueCallback<Array<Uri>>?>,
    val navigationHandledFlag: Ref.BooleanRef,
    val hasErrorState: State<Boolean>,
    val menuState: State<*>,
    val chooserHandler: State<*>,
) : WebChromeClient() {
    override fun onProgressChanged(view: WebView, progress: Int) {
        // WebView reports progress from 0 to 100, so 45 becomes 0.45. coerceIn clamps any
        // out-of-range value into 0..1.
        browserCallbacks.onProgress(tabState.id, (progress / 100f).coerceIn(0f, 1f))
        // onPageUpdated fires on every progress tick, not only when loading ends.
        browserCallbacks.onPageUpdated(tabState.id)
    }

    override fun onReceivedTitle(view: WebView, title: String?) {
        // The title is dropped while AppUiUtils.isAwaitingNavigation reports a match against
        // pendingUrl.
        if (AppUiUtils.isAwaitingNavigation(pendingUrl, view, view.url)) return
        // The first value falls back to defaultTitle when displayUrl returns null. The second
        // falls back to the URL, or to defaultTitle when the URL itself is null.
        browserCallbacks.onTitle(
            tabState.id,
            UrlFormatting.displayUrl(view.url.orEmpty()) ?: defaultTitle,
            UrlFormatting.titleOrUrl(title, view.url ?: defaultTitle),
        )
    }

    override fun onReceivedIcon(view: WebView, icon: Bitmap?) {
        browserCallbacks.onIcon(tabState.id, icon)
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        // A null view is rejected at once through onCustomViewHidden, so the WebView does not
        // treat a custom view as showing.
        if (view == null) {
            callback?.onCustomViewHidden()
            return
        }
        browserCallbacks.onShowCustomView(tabState.id, view, callback)
    }

    @Deprecated("Deprecated in Java")
    override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
        // requestedOrientation is ignored, and both overloads end in the same callback.
        onShowCustomView(view, callback)
    }

    override fun onHideCustomView() {
        browserCallbacks.onHideCustomView(tabState.id)
    }

    override fun onShowFileChooser(
        webView: WebView,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams?,
    ): Boolean {
        // The callbacks' Boolean is returned unchanged to the WebView, which reads true as a
        // promise that filePathCallback will be called.
        return browserCallbacks.onShowFileChooser(filePathCallback, fileChooserParams)
    }

    override fun onCreateWindow(
        view: WebView,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message,
    ): Boolean {
        val context = view.context
        // The popup is built from the parent's context. It runs JavaScript but has file and
        // content access turned off.
        val popupWebView = WebView(context)
        popupWebView.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = false
            allowContentAccess = false
        }
        // Each popup gets its own flag, so one popup's routing never blocks another's.
        val popupNavigationHandledFlag = Ref.BooleanRef()
        popupWebView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                requestView: WebView,
                request: WebResourceRequest,
            ): Boolean {
                // isUserGesture is captured from this onCreateWindow call and applies to every
                // navigation the popup makes.
                return handlePopupUrl(
                    popupHandledFlag = popupNavigationHandledFlag,
                    isUserGesture = isUserGesture,
                    popupWebView = popupWebView,
                    parentWebView = view,
                    pageLoadingState = pageLoadingState,
                    pageTitleState = pageTitleState,
                    iconState = iconState,
                    webView = webView,
                    referralHandler = referralHandler,
                    customViewState = customViewState,
                    fileChooserState = fileChooserState,
                    pendingUrl = pendingUrl,
                    navigationHandledFlag = navigationHandledFlag,
                    browserCallbacks = browserCallbacks,
                    tabState = tabState,
                    hasErrorState = hasErrorState,
                    menuState = menuState,
                    chooserHandler = chooserHandler,
                    url = request.url.toString(),
                    method = request.method,
                )
            }
        }
        // If resultMsg does not carry a WebViewTransport, the new WebView is destroyed and false
        // tells the WebView that no window was created.
        val transport = resultMsg.obj as? WebView.WebViewTransport
        if (transport == null) {
            popupWebView.destroy()
            return false
        }
        transport.webView = popupWebView
        // Sending the message hands the popup back to the WebView, which then starts loading the
        // requested URL in it.
        resultMsg.sendToTarget()
        return true
    }

    companion object {
        /**
         * Handles the first navigation of a popup window; the popup itself is
         * torn down once the URL has been routed elsewhere.
         */
        @JvmStatic
        fun handlePopupUrl(
            popupHandledFlag: Ref.BooleanRef,
            isUserGesture: Boolean,
            popupWebView: WebView,
            parentWebView: WebView,
            pageLoadingState: State<Boolean>,
            pageTitleState: State<String>,
            iconState: State<(String) -> Boolean>,
            webView: HomeV2BrowserWebView,
            referralHandler: ReferralNavigator,
            customViewState: State<(String) -> Unit>,
            fileChooserState: State<ValueCallback<Array<Uri>>?>,
            pendingUrl: AtomicReference<String?>,
            navigationHandledFlag: Ref.BooleanRef,
            browserCallbacks: BrowserTabCallbacks,
            tabState: HomeTab,
            hasErrorState: State<Boolean>,
            menuState: State<*>,
            chooserHandler: State<*>,
            url: String?,
            method: String?,
        ): Boolean {
            // Blank and about:blank loads are swallowed before the flag is set, so the popup's
            // later real URL still gets routed.
            if (url == null || url.isBlank() || url == "about:blank") return true
            // A null method counts as non-GET here. Such a URL matching a BrowserUrlRules rule
            // returns false, so the popup loads it itself and is not destroyed.
            if (BrowserUrlRules.findRule(url) != null && !method.equals("GET", ignoreCase = true)) return false
            // Only the first URL that reaches this point is routed. Any later navigation is
            // blocked by returning true.
            if (popupHandledFlag.element) return true
            popupHandledFlag.element = true

            val cleanUrl = url.trim()
            // When this is a user gesture, both AppUiUtils checks pass and iconState's lambda
            // returns true for the URL, the popup is discarded with no routing at all.
            if (isUserGesture &&
                AppUiUtils.isEnabled(pageLoadingState) &&
                AppUiUtils.isAllowed(pageTitleState) &&
                iconState.value(cleanUrl)
            ) {
                popupWebView.stopLoading()
                popupWebView.destroy()
                return true
            }

            val handledReferral = AppUiUtils.tryOpenInAppUrl(
                webView = webView,
                referralHandler = referralHandler,
                pageLoadingState = pageLoadingState,
                pageTitleState = pageTitleState,
                rawUrl = cleanUrl,
                allowSafeBrowserFallback = true,
                openSubWebContent = isUserGesture,
            )
            // ReferralLinks.handle runs only when tryOpenInAppUrl returned false, because ||
            // short-circuits.
            if (handledReferral || ReferralLinks.handle(cleanUrl, loadInputWebView = true, isDomainRoute = isUserGesture)) {
                popupWebView.stopLoading()
                popupWebView.destroy()
                return true
            }
            // A resolved native value reaches customViewState only on a user gesture. Without one
            // it is dropped, but the popup is still destroyed below.
            val fallbackNative = AppLinkResolver.resolve(cleanUrl)
            if (fallbackNative != null) {
                if (isUserGesture) {
                    customViewState.value(fallbackNative)
                }
            } else {
                // Only OpenUrl loads anything, and it loads policy.url into the parent WebView
                // rather than into the popup.
                when (val policy = UrlClassifier.classify(cleanUrl)) {
                    is OpenUrl -> AppUiUtils.openPopupUrl(
                        fileChooserState,
                        pageTitleState,
                        pendingUrl,
                        navigationHandledFlag,
                        referralHandler,
                        browserCallbacks,
                        tabState,
                        hasErrorState,
                        menuState,
                        chooserHandler,
                        parentWebView,
                        policy.url,
                    )

                    BlockedUrl, IgnoredUrl -> Unit
                }
            }
            // Every path past the flag ends here or in one of the earlier teardowns. true always
            // stops the popup from loading the URL itself.
            popupWebView.stopLoading()
            popupWebView.destroy()
            return true
        }
    }
}
