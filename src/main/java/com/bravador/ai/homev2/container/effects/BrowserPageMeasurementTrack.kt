package com.bravador.ai.homev2.container.effects

import com.bravador.ai.analyze.PageTracker
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.trackBrowserPage(page: String, tabId: String?) {
    // A null tabId gives a page key ending in a bare colon.
    PageTracker.pushPage(
        owner = "browser",
        pageId = page,
        pageKey = "$page:${tabId.orEmpty()}",
    )
}
