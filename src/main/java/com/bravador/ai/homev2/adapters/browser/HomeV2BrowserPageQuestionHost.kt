/*
 * Installs on the live browser port, for as long as this composition lasts, a capture routine that
 * turns the selected tab's WebView into a chat context, and supplies a loading overlay for that
 * work. The invoker checks the selected tab, the tab's error flag and the cached WebView before
 * capturing. Afterwards it checks the active tab and the WebView identity again, so a capture that
 * raced a tab switch is reported as cancelled. The invoker is removed when the effect is disposed.
 */
package com.bravador.ai.homev2.adapters.browser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.bravador.ai.TabWebViewCache
import com.bravador.ai.home.BrowserUtils
import com.bravador.ai.webcontext.AndroidWebPageContextProvider
import com.bravador.ai.webcontext.WebPageChatContextFactory
import com.bravador.ai.webcontext.WebPageContextError
import com.bravador.ai.webcontext.WebPageContextException
import com.bravador.ai.webcontext.WebPageContextRequest
import com.bravador.ai.webcontext.WebPageContextSource
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.StateFlow
import kotlin.coroutines.coroutineContext

@Composable
internal fun HomeV2BrowserPageQuestionHost(port: HomeV2LiveBrowserPort, resources: TabWebViewCache) {
    DisposableEffect(port, resources) {
        // Each failure is raised as WebPageContextException with a specific error, so callers can
        // tell a missing page from an unsupported or vanished one.
        port.webViewInvoker = { target ->
            val targetTabId = target.id
            val tab = requireNotNull(port.browserState.selectedTab) {
                // The lazy message lambda throws, so a missing selection surfaces as PageNotLoaded
                // instead of IllegalArgumentException.
                throw WebPageContextException(WebPageContextError.PageNotLoaded)
            }
            if (com.bravador.ai.browser.localhtml.LocalHtmlUrls.isLocalHtmlUrl(tab.url)) {
                throw WebPageContextException(WebPageContextError.UnsupportedUrl)
            }
            if (tab.id != targetTabId || tab.isNewTab || resources.errorFlags[targetTabId] != null) {
                throw WebPageContextException(WebPageContextError.PageNotLoaded)
            }
            val webView = requireNotNull(resources.webViews[targetTabId]) {
                throw WebPageContextException(WebPageContextError.WebViewUnavailable)
            }
            if (app.helpers.UrlOrigins.isOnOrigin(webView.url, setOf("https://web.example"))) {
                throw WebPageContextException(WebPageContextError.UnsupportedUrl)
            }
            val provider = AndroidWebPageContextProvider(
                webView = webView,
                tabId = targetTabId,
                source = WebPageContextSource.HomeWebBrowser,
                isPageLoading = {
                    !BrowserUtils.isLoadComplete(
                        url = webView.url,
                        progress = resources.loadingFlags[targetTabId],
                        progressPercent = webView.progress.coerceIn(0, 100),
                    )
                },
            )
            val captured = provider.capturer.capture(WebPageContextRequest(targetTabId))
            coroutineContext.ensureActive()
            // The tab may have been switched or its WebView replaced while capturing.
            if (port.activeTabId.id != targetTabId || resources.webViews[targetTabId] !== webView) {
                throw WebPageContextException(WebPageContextError.Cancelled)
            }
            WebPageChatContextFactory.create(captured)
        }
        // Cleared on dispose and set again whenever port or resources change, so the port does not
        // keep an invoker bound to old values.
        onDispose { port.webViewInvoker = null }
    }
}

@Composable
fun HomeV2PageQuestionProgress(loading: StateFlow<Boolean>?) {
    // A null flow returns early and draws nothing.
    val collectedLoading by (loading ?: return).collectAsState()
    if (!collectedLoading) return
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
        Surface(
            shape = RoundedCornerShape(8.dp),
        ) {
            // The compiled singleton BrowserComposables.browserContentLambda (o0_2 case 14).
            Row(Modifier.padding(16.dp), Arrangement.spacedBy(12.dp), Alignment.CenterVertically) {
                CircularProgressIndicator(Modifier.size(24.dp))
                Text("正在准备网页内容…")
            }
        }
    }
}
