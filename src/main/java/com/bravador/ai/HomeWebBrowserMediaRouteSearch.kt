/*
 * Drives a video-search route to completion by polling the route's tab for up to 15 seconds. On
 * each pass it checks that the tab still exists and shows the video search page over HTTPS. It
 * then injects JavaScript that opens the page's search box and types the route's keyword. Once
 * past the null and visibility checks, finishSearch is called exactly once with the route id: true
 * when the script reports the box open with the keyword in it, false when the tab disappears, the
 * URL doesn't match, or the deadline passes.
 */
package com.bravador.ai

import android.os.SystemClock
import android.webkit.WebView
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.bravador.ai.chat.ChatMessageFilter
import com.bravador.ai.chat.VideoSearchBrowserRoute
import com.bravador.ai.home.HomeWebBrowserState
import kotlinx.coroutines.delay
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/** The video search page a video-search route's tab shows (openVideoSearch opens it). */
internal const val VIDEO_SEARCH_PAGE_URL = "https://go.webapp.example/entertainment"

internal suspend fun awaitVideoSearchResult(
    videoSearchRoute: VideoSearchBrowserRoute?,
    isHostVisible: Boolean,
    stateProvider: () -> HomeWebBrowserState,
    finishSearch: (String, Boolean) -> Unit,
    webViews: SnapshotStateMap<String, WebView>,
) {
    val route = videoSearchRoute ?: return
    // While the host is hidden, the route is neither finished nor failed.
    if (!isHostVisible) return

    val searchValidationTimeoutMs = 15_000L
    val deadline = SystemClock.uptimeMillis() + searchValidationTimeoutMs
    // Every pass rechecks the tab and URL, because the tab can close or navigate between passes.
    while (SystemClock.uptimeMillis() < deadline) {
        val tab = stateProvider().tabs.firstOrNull { it.id == route.tabId }
        if (tab == null) {
            finishSearch(route.id, false)
            return
        }
        // A WebView reporting about:blank falls back to the tab's stored URL, so a blank page
        // alone is not treated as a mismatch.
        val currentUrl = webViews[route.tabId]
            ?.url
            ?.takeIf { url -> !url.equals("about:blank", ignoreCase = true) }
            ?: tab.url
        // If the constant can't be parsed, no page can match, so the route fails at once.
        val entertainment = ChatMessageFilter.parseUriOrNull(VIDEO_SEARCH_PAGE_URL)
        if (entertainment == null) {
            finishSearch(route.id, false)
            return
        }
        val currentUri = ChatMessageFilter.parseUriOrNull(currentUrl)
        // A match needs https, the same host ignoring case, and equal paths after both pass
        // through ensureLeadingSlash. A mismatch fails immediately instead of waiting for
        // navigation.
        if (
            currentUri == null ||
            !currentUri.scheme.equals("https", ignoreCase = true) ||
            !currentUri.host.equals(entertainment.host, ignoreCase = true) ||
            ChatMessageFilter.ensureLeadingSlash(currentUri.path) !=
            ChatMessageFilter.ensureLeadingSlash(entertainment.path)
        ) {
            finishSearch(route.id, false)
            return
        }
        val webView = webViews[route.tabId]
        // The script rechecks the location in the page itself, stripping trailing slashes so
        // "/entertainment/" compares as "/entertainment". It clicks the search button unless
        // aria-expanded is "true", then sets the keyword through the prototype value setter and
        // dispatches an input event so page listeners see it. Only the literal result "true"
        // counts; null or anything else resumes false, and a missing WebView is false without
        // evaluating.
        val ready = webView != null && suspendCoroutine { continuation ->
            webView.evaluateJavascript(
                """
                (function() {
                  const expectedHost = ${ChatMessageFilter.quoteJsonString(entertainment.host.orEmpty())}.toLowerCase();
                  const expectedPath = ${ChatMessageFilter.quoteJsonString(ChatMessageFilter.ensureLeadingSlash(entertainment.path))};
                  const normalizedPath = (value) => {
                    const trimmed = String(value || '/').replace(new RegExp('/+' + '$'), '');
                    return trimmed || '/';
                  };
                  if (window.location.protocol !== 'https:'
                      || window.location.hostname.toLowerCase() !== expectedHost
                      || normalizedPath(window.location.pathname) !== expectedPath) {
                    return false;
                  }
                  const searchButton = document.querySelector('#search-button');
                  const searchInput = document.querySelector('#search-input');
                  if (!(searchButton instanceof HTMLButtonElement)
                      || !(searchInput instanceof HTMLInputElement)) {
                    return false;
                  }
                  if (searchButton.getAttribute('aria-expanded') !== 'true') {
                    searchButton.click();
                  }
                  const valueSetter = Object.getOwnPropertyDescriptor(
                    window.HTMLInputElement.prototype,
                    'value'
                  )?.set;
                  if (valueSetter) {
                    valueSetter.call(searchInput, ${ChatMessageFilter.quoteJsonString(route.intent.keyword)});
                  } else {
                    searchInput.value = ${ChatMessageFilter.quoteJsonString(route.intent.keyword)};
                  }
                  searchInput.dispatchEvent(new InputEvent('input', {
                    bubbles: true,
                    composed: true,
                    data: ${ChatMessageFilter.quoteJsonString(route.intent.keyword)},
                    inputType: 'insertText'
                  }));
                  searchInput.focus({ preventScroll: true });
                  return searchButton.getAttribute('aria-expanded') === 'true'
                    && searchInput.value === ${ChatMessageFilter.quoteJsonString(route.intent.keyword)};
                })();
            """.trimIndent(),
            ) { result ->
                continuation.resume(result?.trim() == "true")
            }
        }
        if (ready) {
            finishSearch(route.id, true)
            return
        }
        // With 120 ms between attempts, at most about 125 polls fit in the window, fewer when
        // evaluation is slow.
        delay(120)
    }
    // The deadline passed without the search box becoming ready.
    finishSearch(route.id, false)
}
