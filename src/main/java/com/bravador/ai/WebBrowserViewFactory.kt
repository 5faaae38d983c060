/*
 * Builds the browser view each time it is invoked with a Context, acting as a view factory. It
 * first registers navigation, progress, page, download, gesture and history callbacks against the
 * web browser state. It then builds the browser view from the many configuration and State
 * parameters and attaches it inside a HomeWebBrowserTouchContainer. Finally it hands the inner web
 * view to the optional focus tracker and sets the container's visibility from isVisible.
 */
package com.bravador.ai

import android.content.Context
import android.view.View
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.unit.Density
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.HomeWebBrowserLlmBridgeApi
import com.bravador.ai.home.webbrowser.MediaObserverState
import com.bravador.ai.home.webbrowser.WebBrowserState
import com.bravador.ai.home.webbrowser.WebDownloadBridge
import com.bravador.ai.homev2.layout.WebViewFocusTracker
import kotlinx.coroutines.CoroutineScope
import navigation.ComposableContent
import navigation.ComposableSlot
import navigation.ValueCallback2

class WebBrowserViewFactory(
    val webBrowserState: WebBrowserState,
    val onNavigate: ComposableContent,
    val onTitleChange: ComposableSlot,
    val onProgressChange: ComposableContent,
    val onSecondaryAction: ComposableSlot,
    val onLoadFinished: ValueCallback2,
    val onPageStarted: ComposableSlot,
    val onPageError: ComposableSlot,
    val onDownload: ValueCallback2,
    val onLongPress: ValueCallback2,
    val onScroll: ValueCallback2,
    val onReload: ComposableContent,
    val onBack: ValueCallback2,
    val onForward: ValueCallback2,
    val hasFocus: MutableState<*>,
    val filePickerLauncher: ManagedActivityResultLauncher<*, *>,
    val context: Context,
    val isVisible: Boolean,
    val headers: Map<*, *>,
    val tabConfig: HomeWebBrowserTab,
    val url: String,
    val isIncognito: Boolean,
    val coroutineScope: CoroutineScope,
    val browserCallbacks: HomeWebBrowserLlmBridgeApi,
    val settings: WebDownloadBridge,
    val isLoading: Boolean,
    val density: Density,
    val topInset: Int,
    val bottomInset: Int,
    val widthPx: Int,
    val isSecure: Boolean,
    val isDesktopMode: Boolean,
    val extras: Map<*, *>,

    val firstState: State<*>,
    val secondState: State<*>,
    val thirdState: State<*>,
    val fourthState: State<*>,
    val fifthState: State<*>,
    val sixthState: State<*>,
    val seventhState: State<*>,
    val eighthState: State<*>,
    val ninthState: State<*>,
    val resources: Map<*, *>,
    val webViewConfig: MediaObserverState,
    val tenthState: State<*>,
    val eleventhState: State<*>,
    val twelfthState: State<*>,
    val thirteenthState: State<*>,
    val fourteenthState: State<*>,
    val onViewReady: WebViewFocusTracker?,
) : ValueCallback2 {
    override fun invoke(p1: Any?): Any {
        // Views are created with this invoke argument, while the constructor's context field goes
        // only to registerBrowserHandlers, so the two may differ.
        val ctx = p1 as Context
        // Registration runs on every factory call, before any view exists.
        registerBrowserHandlers(
            webBrowserState, onNavigate, onTitleChange, onProgressChange,
            onSecondaryAction, onLoadFinished, onPageStarted, onPageError,
            onDownload, onLongPress, onScroll, onReload, onBack, onForward,
            hasFocus, filePickerLauncher, context,
        )
        // The container is the value returned, and the built browser view lives inside it.
        val webView = HomeWebBrowserTouchContainer(ctx)

        webView.attachView(
            buildBrowserView(
                headers, tabConfig, url, isIncognito, coroutineScope,
                browserCallbacks, settings, isLoading, density, topInset,
                bottomInset, widthPx, isVisible, isSecure, isDesktopMode,
                webBrowserState, extras,
                firstState, secondState, thirdState, fourthState, fifthState, sixthState, seventhState,
                eighthState, ninthState, resources, webViewConfig, hasFocus,
                tenthState, eleventhState, twelfthState, thirteenthState, fourteenthState, ctx))
        // This is skipped when the container has no web view or no tracker was passed, so focus
        // tracking stays optional.
        webView.webView?.let { onViewReady?.registerView(it) }
        // INVISIBLE rather than GONE keeps the view's layout space, so hiding a tab does not
        // collapse its size.
        webView.visibility = if (isVisible) {
            View.VISIBLE
        } else {
            View.INVISIBLE
        }

        // Returned as Any to fit ValueCallback2, so callers must cast it back to a View.
        return webView
    }
}
