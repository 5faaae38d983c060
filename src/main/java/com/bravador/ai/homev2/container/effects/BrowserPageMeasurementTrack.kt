package com.bravador.ai.homev2.container.effects

import com.bravador.ai.analyze.PageTracker
import kotlinx.coroutines.CoroutineScope

suspend fun CoroutineScope.trackBrowserPage(page: String, tabId: String?) {
    // A null tabId gives a fullPath ending in a bare colon.
    PageTracker.pushPage(
        id = "browser",
        name = page,
        fullPath = "$page:${tabId.orEmpty()}",
    )
}
