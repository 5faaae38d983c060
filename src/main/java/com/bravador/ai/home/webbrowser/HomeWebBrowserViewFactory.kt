/*
 * Builds the portal browser WebView when called with a Context, forcing a light or dark
 * configuration and wiring the view to the Compose state passed in. It creates the view and
 * publishes it, together with an action bridge, into shared mutable state. It then attaches a view
 * client and a chrome client that read and write those same State objects. Because the clients
 * hold the State objects rather than their values, later changes reach them without rebuilding the
 * view.
 */
package com.bravador.ai.home.webbrowser

import android.content.Context
import android.content.res.Configuration
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.StyleIds
import com.bravador.ai.homev2.layout.HomeV2BrowserWebView
import com.bravador.ai.homev2.layout.WebViewFocusTracker
import com.bravador.ai.logging.AppLogger

internal class HomeWebBrowserViewFactory(
    private val isDark: Boolean,
    private val listener: WebViewFocusTracker?,
    private val isVisible: Boolean,
    private val mode: Int,
    private val loadingState: State<String>,
    private val webViewHolder: MutableState<WebView?>,
    private val urlState: State<Boolean>,
    private val titleState: State<() -> Unit>,
    private val bridgeState: MutableState<BravadorActionBridge?>,
    private val errorState: MutableState<Boolean>,
    private val progressState: MutableState<HomePortalPresentation>,
    private val canGoBackState: State<(String) -> Unit>,
    private val canGoForwardState: State<(String, String?) -> Unit>,
    private val faviconState: State<(String, String?) -> Unit>,
    private val sslState: State<Int?>,
    private val downloadState: State<Int>,
    private val dialogState: State<() -> Unit>,
) : (Context) -> View {
    override fun invoke(viewContext: Context): View {
        val configuration = Configuration(viewContext.resources.configuration).apply {
            // Clearing the night bits keeps the rest of uiMode, such as the UI type bits, and then
            // sets only the night flag that isDark asks for.
            uiMode = (uiMode and Configuration.UI_MODE_NIGHT_MASK.inv()) or
                if (isDark) Configuration.UI_MODE_NIGHT_YES else Configuration.UI_MODE_NIGHT_NO
        }
        // The override makes theme attributes and resources resolved through ctx follow the forced
        // night mode instead of the system setting.
        val ctx = ContextThemeWrapper(viewContext, StyleIds.Theme_BravadorAI).apply {
            applyOverrideConfiguration(configuration)
        }
        val view = HomeV2BrowserWebView(ctx).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            configureWebView(mode, isDark, loadingState, this, false)
            resetPadding()
            // Published here, so by the time the clients are attached the holder already contains
            // this view.
            webViewHolder.value = this
            listener?.registerView(this)
            // The lambdas read urlState and titleState on each call, so the bridge sees their
            // current values rather than the values at creation.
            val activeBridge = BravadorActionBridge(
                this,
                BravadorActionBridgeContext.Portal,
                { urlState.value },
                { titleState.value() },
                { false },
                { false },
            )
            // A failed registration is only logged, and the bridge is still stored in bridgeState.
            if (!activeBridge.registerListener()) {
                AppLogger.error("BravadorActionBridge") {
                    "Failed to register portal bravador-action bridge"
                }
            }
            bridgeState.value = activeBridge
            setOnTouchListener(PortalTouchListener(urlState))
        }
        // Shares the bridge, holder, error, progress and back-navigation state with the view
        // client it is passed to.
        val statusUpdater = WebViewStatusUpdater(
            bridgeState = bridgeState,
            webViewHolder = webViewHolder,
            errorState = errorState,
            progressState = progressState,
            canGoBackState = canGoBackState,
        )
        view.webViewClient = HomeWebViewClient(
            urlRuleState = urlState,
            expectedUrl = loadingState,
            hostRuleState = canGoForwardState,
            schemeRuleState = faviconState,
            measurement = bridgeState,
            presentation = progressState,
            portalId = sslState,
            portalPosition = downloadState,
            onContentReady = dialogState,
            errorReporter = webViewHolder,
            sessionId = canGoBackState,
            switchLambda = statusUpdater,
        )
        view.webChromeClient = HomeWebBrowserChromeClient(
            urlState = urlState,
            tabId = mode,
            isPrivate = isDark,
            progressState = loadingState,
            titleState = canGoForwardState,
            hostState = faviconState,
        )
        // INVISIBLE keeps the view in layout while it is hidden, unlike GONE.
        view.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
        return view
    }
}
