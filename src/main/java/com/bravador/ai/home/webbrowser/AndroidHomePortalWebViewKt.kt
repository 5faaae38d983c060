/*
 * Hosts a remote home portal page in one WebView per theme and drives it with Compose state that
 * moves between Loading, Content and Error. Effects keyed on visibility, the view reference and
 * the reload key and URL start loads, pause or resume the view, raise errors, inject spacer
 * elements for the insets and keyboard, and report the shown page to the caller. Links the page
 * tries to follow go through handleNavigation, which chooses between the WebView itself, a native
 * tab, another app or refusal. configureWebView sets up each new view, and showError moves the
 * portal to Error once per failure. Changing the theme destroys the view and resets every piece of
 * state.
 */
package com.bravador.ai.home.webbrowser

import android.graphics.Color
import android.os.Build
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color as ComposeColor
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.webkit.WebSettingsCompat
import androidx.webkit.WebViewFeature
import client.ClientInfo
import com.bravador.ai.logging.AppLogger
import com.bravador.ai.webview.SiteUrls
import com.bravador.ai.webview.AndroidBravadorWebViewSession
import com.bravador.ai.webview.IntentFallbackParser
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import launcher.ExternalAppLauncher
import java.net.URI
import java.util.Locale
import kotlin.math.roundToInt

/**
 * Loaded whenever the caller supplies no reload URL.
 */
private const val HOME_PORTAL_URL = "https://portal.example/mobile-home?contract=1"

/**
 * Lays the portal WebView under a loading spinner or an error screen. A null topInsetPx means no
 * header spacer is injected. A new portalReloadKey or portalReloadUrl while the portal is visible
 * starts a fresh load.
 */
@Composable
fun AndroidHomePortalWebView(
    isDark: Boolean,
    isVisible: Boolean,
    onOpenCurrentTab: (String, String?) -> Unit,
    onOpenNewTab: (String, String?) -> Unit,
    onOpenSkills: () -> Unit,
    onLoadSuccess: () -> Unit,
    onLoadError: (String) -> Unit,
    onRetry: () -> Unit,
    topInsetPx: Int?,
    bottomInsetPx: Int,
    portalReloadKey: String?,
    portalReloadUrl: String?,
    onVisiblePortalPage: (String?) -> Unit,
    onHiddenPortalPage: (String?) -> Unit,
    allowSyntheticPopup: Boolean,
    modifier: Modifier
) {
    // The constant is wrapped in State to fit the State<String> parameter that the factory and
    // configureWebView take.
    val latestHomeWebUrl = rememberUpdatedState(HOME_PORTAL_URL)
    // Keep each callback in State so the long-lived WebView clients and effects below always
    // invoke the newest caller-owned handler.
    val latestOpenCurrentTab = rememberUpdatedState(onOpenCurrentTab)
    val latestOpenNewTab = rememberUpdatedState(onOpenNewTab)
    val latestOpenSkills = rememberUpdatedState(onOpenSkills)
    val latestLoadSuccess = rememberUpdatedState(onLoadSuccess)
    val latestLoadError = rememberUpdatedState(onLoadError)
    val latestRetry = rememberUpdatedState(onRetry)
    val latestVisiblePortalPage = rememberUpdatedState(onVisiblePortalPage)
    val latestHiddenPortalPage = rememberUpdatedState(onHiddenPortalPage)
    val injectionScope = rememberCoroutineScope()
    val imeInsets = WindowInsets.ime
    val density = LocalDensity.current
    val latestVisible = rememberUpdatedState(isVisible)
    // Negative insets are clamped to 0; a null top inset stays null, so injectSpacers removes the
    // header spacer.
    val topSpacerPx = rememberUpdatedState(topInsetPx?.coerceAtLeast(0))
    val bottomSpacerPx = rememberUpdatedState(bottomInsetPx.coerceAtLeast(0))
    // Every state remembered with isDark as its key is rebuilt on a theme switch, so a new theme
    // restarts from Loading with a new WebView, while DisposableEffect(isDark) destroys the old
    // one.
    val portalState = remember(isDark) { mutableStateOf(HomePortalPresentation.Loading) }
    // Each load or retry bumps this counter, so the unavailable and timeout effects restart even
    // when the state was already Loading.
    val loadAttempt = remember(isDark) { mutableIntStateOf(0) }
    // While true the AndroidView is left out of composition entirely; only a retry clears it and
    // forces a new view.
    val webViewReleased = remember(isDark) { mutableStateOf(false) }
    val webViewGeneration = remember(isDark) { mutableIntStateOf(0) }
    val webViewRef = remember(isDark) { mutableStateOf<WebView?>(null) }
    // Non-null only once content was ready; disposal reports a null visible page only in that
    // case.
    val lastReportedPageUrl = remember(isDark) { mutableStateOf<String?>(null) }
    // Together with the two loaded values below, this lets the load effect skip a reload when the
    // reload key and URL did not change.
    val hasStartedLoad = remember(isDark) { mutableStateOf(false) }
    val loadedReloadKey = remember(isDark) { mutableStateOf<String?>(null) }
    val loadedReloadUrl = remember(isDark) { mutableStateOf<String?>(null) }
    // Held here so disposal can unregister the bridge's listener.
    val bridgeState = remember(isDark) { mutableStateOf<BravadorActionBridge?>(null) }
    // The portal client's content-ready callback: the shown page is noted (reported gone when the
    // portal leaves) before the caller hears of the load.
    val contentReady = rememberUpdatedState<() -> Unit> {
        lastReportedPageUrl.value = webViewRef.value?.url
        latestLoadSuccess.value()
    }
    // Parsed once per theme and shared by the view, the spinner overlay and the spacer effect.
    val backgroundColor = remember(isDark) {
        Color.parseColor(
            if (isDark) "#010102" else "#FFFFFF"
        )
    }

    Box(modifier = modifier.background(ComposeColor(backgroundColor))) {
        // A new generation recreates the WebView, e.g. after its renderer went away.
        key(isDark, webViewGeneration.intValue) {
            if (!webViewReleased.value) {
                AndroidView(
                    // The portal's WebView as HomeWebBrowserViewFactory builds it over the states above: the session setup,
                    // the action bridge for the portal's trusted pages, the portal client (links to native tabs, load and
                    // renderer errors) and its pop-up client. The page's HomePortalBridge opens the skills as well; the
                    // bridge method runs off the UI thread, so the work is posted to the view and visibility is checked
                    // when it runs.
                    factory = { context ->
                        (HomeWebBrowserViewFactory(
                            isDark, null, isVisible, backgroundColor, latestHomeWebUrl, webViewRef, latestVisible, latestOpenSkills,
                            bridgeState, webViewReleased, portalState, latestLoadError, latestOpenCurrentTab, latestOpenNewTab,
                            topSpacerPx, bottomSpacerPx, contentReady,
                        )(context) as WebView).also { view ->
                            view.addJavascriptInterface(object {
                                @JavascriptInterface
                                fun openSkills() {
                                    view.post {
                                        if (isPortalEnabled(latestVisible)) latestOpenSkills.value()
                                    }
                                }
                            }, "HomePortalBridge")
                        }
                    },
                    // The view follows the portal's visibility as the factory sets it first (hidden stays laid out).
                    update = { view -> view.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE },
                    modifier = Modifier.fillMaxSize(),
                )
            }
        }

        // The overlays show only while visible; a hidden portal shows only its (invisible)
        // WebView.
        if (isVisible && portalState.value == HomePortalPresentation.Loading) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(ComposeColor(backgroundColor)),
                contentAlignment = Alignment.Center
            ) {
                CircularProgressIndicator(color = ComposeColor(0xFF3984FF))
            }
        } else if (isVisible && portalState.value == HomePortalPresentation.Error) {
            // Retry first tells the caller, then counts an attempt and returns to Loading. With no
            // live view it recreates one; otherwise it reloads the caller's reload URL, or the
            // home URL, in the existing view.
            HomePortalErrorContent(
                modifier = Modifier.fillMaxSize(),
                onRetry = {
                    latestRetry.value()
                    loadAttempt.intValue += 1
                    portalState.value = HomePortalPresentation.Loading
                    val view = webViewRef.value
                    if (webViewReleased.value || view == null) {
                        // For example, webViewGeneration going from 0 to 1 changes the key above,
                        // so the AndroidView factory runs again and builds a new view.
                        webViewRef.value = null
                        webViewReleased.value = false
                        webViewGeneration.intValue += 1
                    } else {
                        injectionScope.launch {
                            loadedReloadKey.value = portalReloadKey
                            view.loadUrl(portalReloadUrl ?: latestHomeWebUrl.value)
                        }
                    }
                },
                isDark = isDark
            )
        }
    }

    // The key changes on both show and hide, and on a new view, so the view's timers and scripts
    // run only while shown.
    LaunchedEffect(isVisible, webViewRef.value) {
        val view = webViewRef.value ?: return@LaunchedEffect
        if (latestVisible.value) view.onResume() else view.onPause()
    }

    // An error that is hidden resets to Loading, so the next time the portal is shown the load
    // effect below does not skip and loads again.
    LaunchedEffect(isVisible) {
        if (!isVisible && portalState.value == HomePortalPresentation.Error) {
            portalState.value = HomePortalPresentation.Loading
        }
    }

    // Worked case: the first show with a view loads the page. Hiding and showing again with the
    // same key and URL while in Content skips. A key change from "a" to "b" differs from the
    // loaded key, so the page reloads. A state still Loading also reloads.
    LaunchedEffect(isVisible, webViewRef.value, HOME_PORTAL_URL, portalReloadKey, portalReloadUrl) {
        val view = webViewRef.value
        if (!isVisible || view == null) return@LaunchedEffect
        val sameReload = loadedReloadKey.value == portalReloadKey && loadedReloadUrl.value == portalReloadUrl
        if (hasStartedLoad.value && sameReload && portalState.value != HomePortalPresentation.Loading) {
            return@LaunchedEffect
        }
        hasStartedLoad.value = true
        loadedReloadKey.value = portalReloadKey
        loadedReloadUrl.value = portalReloadUrl
        // Cleared so that disposal during the new load does not report the previous page;
        // content-ready sets it again.
        lastReportedPageUrl.value = null
        portalState.value = HomePortalPresentation.Loading
        loadAttempt.intValue += 1
        view.loadUrl(portalReloadUrl ?: HOME_PORTAL_URL)
    }

    // Loading while visible with no view at all is reported once as "webview_unavailable";
    // showError ignores repeats.
    LaunchedEffect(loadAttempt.intValue, portalState.value, isVisible) {
        if (isVisible && portalState.value == HomePortalPresentation.Loading && webViewRef.value == null) {
            showError(latestLoadError, portalState, webViewRef, "webview_unavailable")
        }
    }

    // A visible load still unfinished after 5 s is reported as a "timeout" error.
    LaunchedEffect(loadAttempt.intValue, portalState.value, isVisible) {
        // The key matches the effect above, so each new attempt or state change cancels the
        // pending check and starts a new one.
        checkPortalLoadTimeout(isVisible, portalState, webViewRef, latestLoadError)
    }

    // The spacers go in only after the state reaches Content, once the page exists, and again on
    // every inset change.
    LaunchedEffect(topSpacerPx.value, bottomSpacerPx.value, webViewRef.value, portalState.value) {
        val view = webViewRef.value ?: return@LaunchedEffect
        if (portalState.value == HomePortalPresentation.Content) {
            injectSpacers(view, topSpacerPx.value, bottomSpacerPx.value)
        }
    }

    // Reports the shown page each time content appears or the view is replaced.
    LaunchedEffect(webViewRef.value, portalState.value) {
        if (portalState.value == HomePortalPresentation.Content) {
            latestVisiblePortalPage.value(webViewRef.value?.url)
        }
    }

    // Any key change disposes the old keyboard collector before a new one is scheduled, so at most
    // one collector runs for this effect.
    DisposableEffect(webViewRef.value, portalState.value, isVisible, topInsetPx, bottomInsetPx, allowSyntheticPopup) {
        val view = webViewRef.value
        var imeJob: Job? = null

        // Follows the keyboard height while the portal content is shown.
        fun schedule() {
            imeJob?.cancel()
            // The keyboard is followed only while visible, in Content, and when the caller allows
            // it; otherwise the earlier job is just cancelled.
            if (view != null && isVisible && allowSyntheticPopup && portalState.value == HomePortalPresentation.Content) {
                imeJob = injectionScope.launch {
                    snapshotFlow { imeInsets.getBottom(density) }.collect { imeBottom ->
                        view.setBackgroundColor(backgroundColor)
                        // The bottom spacer takes the larger value. With a 48 px navigation inset
                        // and a 900 px keyboard the spacer is 900 px; once the keyboard closes it
                        // falls back to 48 px.
                        injectSpacers(view, topSpacerPx.value, maxOf(bottomSpacerPx.value, imeBottom))
                        // If the portal became hidden after scheduling, each keyboard change also
                        // reports the page as hidden.
                        if (!latestVisible.value) latestHiddenPortalPage.value(view.url)
                    }
                }
            }
        }

        schedule()
        onDispose { imeJob?.cancel() }
    }

    // Runs when the theme changes or the portal leaves composition. The order is: report that no
    // page is shown, release the bridge, then destroy the view.
    DisposableEffect(isDark) {
        onDispose {
            if (lastReportedPageUrl.value != null) latestVisiblePortalPage.value(null)
            lastReportedPageUrl.value = null
            bridgeState.value?.unregisterListener()
            bridgeState.value = null
            webViewRef.value?.destroy()
            webViewRef.value = null
        }
    }
}

/**
 * Applies the shared session setup, a user agent, the background color and the portal's settings
 * to a newly built view. isVisible is its visibility at creation.
 */
internal fun configureWebView(
    backgroundColor: Int,
    isDark: Boolean,
    urlState: State<String>,
    view: WebView,
    isVisible: Boolean
) {
    // Runs first, so any of the same settings assigned below take effect after it.
    AndroidBravadorWebViewSession.configureWebView(view)
    // The device's user agent, with the brand suffix when the URL carries the brand or the view was
    // created hidden (the client version was passed where the user agent is expected).
    view.settings.userAgentString = SiteUrls.appendBrandSuffix(
        urlState.value,
        ClientInfo.current().userAgent,
        !isVisible
    )

    view.setBackgroundColor(backgroundColor)
    view.settings.apply {
        // The page and the injected spacer scripts need JavaScript and DOM storage; file and
        // content URLs and mixed content stay blocked.
        javaScriptEnabled = true
        domStorageEnabled = true
        allowFileAccess = false
        allowContentAccess = false
        mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        setSupportZoom(false)
        // Only a view created hidden supports multiple windows, so window.open reaches the chrome
        // client's onCreateWindow instead of loading in place.
        setSupportMultipleWindows(!isVisible)
        javaScriptCanOpenWindowsAutomatically = false
    }
    view.isHorizontalScrollBarEnabled = false
    view.isVerticalScrollBarEnabled = false

    // Dark mode is left to the page's own theme instead of forced darkening.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        view.setForceDarkAllowed(false)
    }
    // Where supported, force dark follows the theme, limited by the strategy below to the page's
    // own dark theme.
    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK)) {
        WebSettingsCompat.setForceDark(
            view.settings,
            if (isDark) WebSettingsCompat.FORCE_DARK_ON else WebSettingsCompat.FORCE_DARK_OFF
        )
    }
    if (WebViewFeature.isFeatureSupported(WebViewFeature.FORCE_DARK_STRATEGY)) {
        WebSettingsCompat.setForceDarkStrategy(
            view.settings,
            WebSettingsCompat.DARK_STRATEGY_WEB_THEME_DARKENING_ONLY
        )
    }
    if (WebViewFeature.isFeatureSupported(WebViewFeature.ALGORITHMIC_DARKENING)) {
        // The setter goes through the WebView APK only, while the check also answers yes for Android 13's framework
        // alone: a WebView without the feature throws, and the page keeps its default.
        runCatching { WebSettingsCompat.setAlgorithmicDarkeningAllowed(view.settings, false) }
    }
}

/**
 * Does nothing if already in Error, so the caller's handler hears only one message per failure.
 * The state is set before the handler runs, so the handler already sees Error.
 */
internal fun showError(
    latestErrorHandler: State<(String) -> Unit>,
    portalStateRef: MutableState<HomePortalPresentation>,
    webViewRef: MutableState<WebView?>,
    message: String
) {
    if (portalStateRef.value == HomePortalPresentation.Error) return
    portalStateRef.value = HomePortalPresentation.Error
    webViewRef.value?.stopLoading()
    latestErrorHandler.value(message)
}

/**
 * Returns true when the WebView must not load the URL itself and false to let it load. Example: a
 * tapped https link in the main frame of an enabled portal opens in the current native tab; a
 * tapped pop-up opens a new native tab; a pop-up with no gesture is refused; subframe loads go
 * ahead.
 */
internal fun handleNavigation(
    enabledState: State<Boolean>,
    portalUrlState: State<String>,
    latestOpenCurrentTab: State<(String, String?) -> Unit>,
    latestOpenNewTab: State<(String, String?) -> Unit>,
    view: WebView,
    targetUrl: String?,
    isMainFrame: Boolean,
    hasGesture: Boolean,
    isPopup: Boolean,
    currentPageUrl: String?,
): Boolean {
    val enabled = isPortalEnabled(enabledState)
    val portalUrl = portalUrlState.value
    // A null target becomes "", which parses with no scheme and is refused as unsupported_scheme.
    val target = targetUrl?.trim() ?: ""
    // Strings that URI cannot parse, such as ones with spaces, are refused as invalid_url.
    val uri = runCatching { URI(target) }.getOrNull()
    val decision: HomeWebBrowserAction = if (uri == null) {
        HomeWebBrowserAction.RejectNavigation("invalid_url")
    } else {
        val scheme = uri.scheme?.lowercase(Locale.ROOT) ?: ""
        if (scheme != "http" && scheme != "https") {
            // Non-web schemes are only handed to other apps from a page of the portal's own origin.
            val sameOrigin = runCatching {
                if (currentPageUrl != null) {
                    val link = URI(currentPageUrl)
                    val origin = URI(portalUrl)
                    link.scheme.equals(origin.scheme, ignoreCase = true) &&
                        link.host.equals(origin.host, ignoreCase = true) &&
                        link.port == origin.port
                } else {
                    false
                }
            }.getOrDefault(false)
            if (enabled && sameOrigin && isMainFrame && IntentFallbackParser.sanitizeUrl(target) != null) {
                HomeWebBrowserAction.OpenExternalUrl(target)
            } else {
                HomeWebBrowserAction.RejectNavigation("unsupported_scheme")
            }
        } else if (!isMainFrame || target == portalUrl) {
            HomeWebBrowserAction.AllowPortalResource
        } else if (!enabled) {
            HomeWebBrowserAction.RejectNavigation("inactive_portal")
        } else if (!hasGesture) {
            if (isPopup) {
                HomeWebBrowserAction.RejectNavigation("automatic_popup")
            } else {
                OpenCurrentNativeTab(target)
            }
        } else if (isPopup) {
            HomeWebBrowserAction.OpenNewNativeTab(target)
        } else {
            OpenCurrentNativeTab(target)
        }
    }
    // The query and fragment are cut from the logged target.
    AppLogger.debug("HomePortalTrace") {
        "NAV decision=${decision::class.simpleName} enabled=${isPortalEnabled(enabledState)} " +
            "mainFrame=$isMainFrame gesture=$hasGesture popup=$isPopup " +
            "target=${targetUrl?.substringBefore("?")?.substringBefore("#")}"
    }
    // takePortalClick passes its result to the callback, and the tab opens only if the portal is
    // still enabled when the callback runs.
    return when (decision) {
        HomeWebBrowserAction.AllowPortalResource -> false
        is OpenCurrentNativeTab -> {
            takePortalClick(view, decision.url) { result ->
                if (isPortalEnabled(enabledState)) latestOpenCurrentTab.value(decision.url, result)
            }
            true
        }
        is HomeWebBrowserAction.OpenNewNativeTab -> {
            takePortalClick(view, decision.url) { result ->
                if (isPortalEnabled(enabledState)) latestOpenNewTab.value(decision.url, result)
            }
            true
        }
        is HomeWebBrowserAction.OpenExternalUrl -> {
            val context = view.context
            // When no app takes the URL, a short toast is shown; the navigation is consumed either
            // way.
            if (!ExternalAppLauncher.open(context, decision.url)) {
                Toast.makeText(view.context, "未能打开对应应用", Toast.LENGTH_SHORT).show()
            }
            true
        }
        is HomeWebBrowserAction.RejectNavigation -> true
    }
}

/**
 * Reads the state at call time, so deferred callbacks check the current visibility.
 */
private fun isPortalEnabled(state: State<Boolean>): Boolean =
    state.value

@Composable
private fun HomePortalErrorContent(modifier: Modifier, onRetry: () -> Unit, isDark: Boolean) {
    Column(
        modifier = modifier
            .background(ComposeColor(if (isDark) 0xFF010102 else 0xFFFFFFFF))
            .padding(horizontal = 28.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Text("页面加载失败", color = ComposeColor(if (isDark) 0xFFF7F8F8 else 0xFF111217), fontSize = 17.sp)
        Button(
            onClick = onRetry,
            modifier = Modifier
                .padding(top = 16.dp)
                .widthIn(min = 104.dp)
                .heightIn(min = 44.dp)
                .semantics { role = Role.Button },
            shape = RoundedCornerShape(18.dp),
            colors = ButtonDefaults.buttonColors(containerColor = ComposeColor(0xFF3984FF))
        ) { Text("重试") }
    }
}

/**
 * Converts pixel insets to CSS pixels. For example, a density of 2.75 turns 132 px into 48. The
 * script can run again safely: it reuses spacer elements by id and disconnects the observer saved
 * on the footer before making a new one, so frequent keyboard updates do not pile up observers.
 */
internal fun injectSpacers(view: WebView, topInsetPx: Int?, bottomInsetPx: Int) {
    // Falls back to 1 when the reported density is zero or not finite.
    val density = view.resources.displayMetrics.density.takeIf { it.isFinite() && it > 0f } ?: 1f
    val topDp = topInsetPx?.coerceAtLeast(0)?.let { (it / density).roundToInt() }
    val bottomDp = bottomInsetPx.coerceAtLeast(0).let { (it / density).roundToInt() }
    // The spacers go into the element marked data-home-scroll-container, or the body, less that
    // element's own padding. If the header grows from 0 to 48 px while scrolled to 200, scrollTop
    // becomes 248, so the content does not jump.
    val script = """
        (() => {
          const body = document.body;
          if (!body) return;
          const topInset = $topDp;
          const bottomInset = $bottomDp;
          const headerId = 'bravador-native-header-spacer';
          const footerId = 'bravador-native-composer-spacer';
          function spacer(id) {
            const element = document.getElementById(id) || document.createElement('div');
            element.id = id;
            element.setAttribute('aria-hidden', 'true');
            return element;
          }
          const footer = spacer(footerId);
          footer.portalObserver?.disconnect();
          const header = document.getElementById(headerId) || (topInset !== null ? spacer(headerId) : null);
          function size(element, height) {
            element.style.cssText = 'display:block;width:100%;height:' + height + 'px;min-height:' + height + 'px;' +
              'flex:0 0 ' + height + 'px;margin:0;padding:0;border:0;pointer-events:none;visibility:hidden;overflow-anchor:none;';
          }
          function place() {
            const host = body.querySelector('[data-home-scroll-container="true"]') || body;
            const scroll = host === body ? document.scrollingElement : host;
            const y = scroll.scrollTop;
            const previousTop = header?.parentElement === host ? header.getBoundingClientRect().height : 0;
            const padding = host === body ? null : getComputedStyle(host);
            if (topInset !== null) {
              size(header, Math.max(0, topInset - (parseFloat(padding?.paddingTop) || 0)));
              if (host.firstChild !== header) host.prepend(header);
            } else {
              header?.remove();
            }
            size(footer, Math.max(0, bottomInset - (parseFloat(padding?.paddingBottom) || 0)));
            if (host.lastChild !== footer) host.appendChild(footer);
            const delta = (header?.getBoundingClientRect().height || 0) - previousTop;
            if (delta && y > 0) scroll.scrollTop = y + delta;
          }
          place();
          // Client-rendered portals can mount or replace their scroll container after onPageFinished.
          const observer = new MutationObserver(() => {
            const host = body.querySelector('[data-home-scroll-container="true"]') || body;
            if (host.lastChild !== footer || (topInset !== null && host.firstChild !== header)) place();
          });
          footer.portalObserver = observer;
          observer.observe(body, { childList: true, subtree: true });
        })();
        """.trimIndent()
    // Runs the script asynchronously in the current page and ignores its result.
    view.evaluateJavascript(script, null)
}

/**
 * Removes any view padding and lets the content draw into the padding area; setPadding is called
 * only when a side is non-zero.
 */
internal fun WebView.resetPadding() {
    clipToPadding = false
    if (paddingLeft != 0 || paddingTop != 0 || paddingRight != 0 || paddingBottom != 0) {
        setPadding(0, 0, 0, 0)
    }
}
