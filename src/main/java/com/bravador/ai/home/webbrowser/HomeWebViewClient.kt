/*
 * Drives the home portal WebView: navigations go through handleNavigation, and finishing the
 * expected portal URL injects a click and exposure measurement script, then spacers, then shows
 * the content. Main-frame network errors, main-frame HTTP statuses of 400 and above and every SSL
 * error switch the portal to its error state through showError with a reason tag. Starting a page
 * resets the measurement bridge's exposure bookkeeping. Settings and callbacks are read from
 * Compose State inside each callback, so the latest values are used without recreating the client.
 */
package com.bravador.ai.home.webbrowser

import android.graphics.Bitmap
import android.net.http.SslError
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.webview.AuthWebViewClient

internal class HomeWebViewClient(
    private val urlRuleState: State<Boolean>,
    private val expectedUrl: State<String>,
    private val hostRuleState: State<(String, String?) -> Unit>,
    private val schemeRuleState: State<(String, String?) -> Unit>,
    private val measurement: MutableState<BravadorActionBridge?>,
    private val presentation: MutableState<HomePortalPresentation>,
    private val portalId: State<Int?>,
    private val portalPosition: State<Int>,
    private val onContentReady: State<() -> Unit>,
    private val errorReporter: MutableState<WebView?>,
    private val sessionId: State<(String) -> Unit>,
    switchLambda: (WebView, Boolean) -> Unit,
) : AuthWebViewClient(switchLambda) {
    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean {
        // Passes the request as a non-popup navigation from the page now shown; the Boolean
        // returned tells the WebView whether the app took over the URL.
        return handleNavigation(
            enabledState = urlRuleState,
            portalUrlState = expectedUrl,
            latestOpenCurrentTab = hostRuleState,
            latestOpenNewTab = schemeRuleState,
            view = view,
            targetUrl = request.url?.toString(),
            isMainFrame = request.isForMainFrame,
            hasGesture = request.hasGesture(),
            isPopup = false,
            currentPageUrl = view.url,
        )
    }

    override fun onPageFinished(
        view: WebView,
        url: String?,
    ) {
        // The bridge bootstrap is injected for every finished URL, before the portal checks below.
        measurement.value?.injectBootstrap(url)
        // Only an exact string match with the expected portal URL goes on, so a redirect to a
        // differently written URL never reaches content.
        if (url != expectedUrl.value) return
        // An error already shown for this load is not replaced by content.
        if (presentation.value == HomePortalPresentation.Error) return
        // Installs window.__bravadorPortalMeasurement once per document. It records the last
        // trusted click on a marked element, and take(href) returns that click's fields only for
        // the same href within 2000 ms, clearing it either way. tick reports each entry once per
        // instance when at least fraction of its area is on screen for durationMillis, at most 64
        // per call; e.g. fraction 0.5 with 60 of 100 rows visible passes. Only listed module ids,
        // ids of up to 48 safe characters and integer positions 0 to 1000 are reported.
        view.evaluateJavascript(
            "// Read only public configuration IDs. Never return target URLs, titles, or page text to analytics.\r\n(() => {\r\n  if (window.__bravadorPortalMeasurement) return;\r\n  const modules = new Set(['ai_news', 'ai_news_item', 'bravador_updates', 'ai_tools', 'ai_tool', 'entertainment', 'lifestyle', 'lifestyle_service', 'skills', 'hot_rank']);\r\n  const safeId = value => typeof value === 'string' && /^[A-Za-z0-9_-]{1,48}$/.test(value) ? value : null;\r\n  const project = element => {\r\n    try {\r\n      const fields = JSON.parse(element.getAttribute('data-growth-fields') || '{}');\r\n      if (!modules.has(fields.module)) return null;\r\n      const card = safeId(fields.item_id);\r\n      return {\r\n        module_id: fields.module,\r\n        ...(card ? {card_id: card} : {}),\r\n        ...(Number.isInteger(fields.position) && fields.position >= 0 && fields.position <= 1000 ? {position: String(fields.position)} : {}),\r\n        entry_id: 'portal.' + fields.module + (card ? '.' + card : '')\r\n      };\r\n    } catch (_) { return null; }\r\n  };\r\n  let clicked = null;\r\n  let instance = null;\r\n  const seen = new Set();\r\n  const pending = new Map();\r\n  document.addEventListener('click', event => {\r\n    if (!event.isTrusted) return;\r\n    const element = event.target.closest?.('[data-growth-event=\"mobile_home_module_click\"]');\r\n    if (!element) return;\r\n    clicked = {fields: project(element), href: element.href, time: performance.now()};\r\n  }, true);\r\n  window.__bravadorPortalMeasurement = {\r\n    take(target) {\r\n      const value = clicked;\r\n      clicked = null;\r\n      return value && value.href === target && performance.now() - value.time < 2000 ? value.fields : null;\r\n    },\r\n    tick(nextInstance, fraction, durationMillis) {\r\n      if (instance !== nextInstance) { instance = nextInstance; pending.clear(); seen.clear(); }\r\n      if (!instance || document.hidden) { pending.clear(); return []; }\r\n      const now = performance.now(), output = [], visible = new Set();\r\n      for (const element of document.querySelectorAll('[data-growth-event=\"mobile_home_module_click\"]')) {\r\n        const fields = project(element);\r\n        if (!fields || seen.has(fields.entry_id)) continue;\r\n        const rect = element.getBoundingClientRect(), style = getComputedStyle(element);\r\n        const area = rect.width * rect.height;\r\n        const width = Math.max(0, Math.min(innerWidth, rect.right) - Math.max(0, rect.left));\r\n        const height = Math.max(0, Math.min(innerHeight, rect.bottom) - Math.max(0, rect.top));\r\n        if (area <= 0 || width * height / area < fraction || style.visibility !== 'visible' || Number(style.opacity) === 0) continue;\r\n        visible.add(fields.entry_id);\r\n        if (!pending.has(fields.entry_id)) pending.set(fields.entry_id, now);\r\n        if (now - pending.get(fields.entry_id) >= durationMillis && output.length < 64) { seen.add(fields.entry_id); output.push(fields); }\r\n      }\r\n      for (const key of pending.keys()) if (!visible.has(key)) pending.delete(key);\r\n      return output.slice(0, 64);\r\n    }\r\n  };\r\n})();\r\n",
            null,
        )
        // Spacers go in after the script, and presentation turns to Content just before the ready
        // callback runs.
        injectSpacers(view, portalId.value, portalPosition.value)
        presentation.value = HomePortalPresentation.Content
        onContentReady.value.invoke()
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest,
        error: WebResourceError,
    ) {
        // Errors for images, scripts and other sub-resources are ignored.
        if (request.isForMainFrame) {
            showError(sessionId, presentation, errorReporter, "main_frame_network")
        }
    }

    override fun onReceivedHttpError(
        view: WebView,
        request: WebResourceRequest,
        errorResponse: WebResourceResponse,
    ) {
        // Statuses below 400, such as redirects, are not errors here.
        if (request.isForMainFrame && errorResponse.statusCode >= 400) {
            showError(sessionId, presentation, errorReporter, "main_frame_http")
        }
    }

    override fun onReceivedSslError(
        view: WebView,
        handler: SslErrorHandler,
        error: SslError,
    ) {
        // Cancelling refuses the certificate, so the page does not load; this path has no
        // main-frame check and reports under the network tag.
        handler.cancel()
        showError(sessionId, presentation, errorReporter, "main_frame_network")
    }

    override fun onPageStarted(
        view: WebView,
        url: String?,
        favicon: Bitmap?,
    ) {
        // The AuthWebViewClient base runs first.
        super.onPageStarted(view, url, favicon)
        // 新页面开始加载时重置曝光统计状态
        measurement.value?.let {
            // With reportedEntries also cleared, entries already reported on the previous page can
            // be reported again after this load.
            it.instanceId = null
            it.reportedEntries.clear()
            it.lastTickAt = 0L
        }
    }
}
