/*
 * Runs a browser sync for the given trigger and mode, then passes the result to the callback.
 */
package com.bravador.ai.homev2.container.effects

import com.bravador.ai.browser.data.BrowserSyncRunMode
import com.bravador.ai.browser.data.BrowserSyncTrigger
import com.bravador.ai.browser.data.BrowserSyncRunResult

internal suspend fun HomeV2BrowserSyncActions.launchBrowserSyncAndReport(
    trigger: BrowserSyncTrigger,
    mode: BrowserSyncRunMode,
    onResult: (BrowserSyncRunResult) -> Unit,
) {
    // A null result from runBrowserSyncSafely returns early, so onResult is never called without a
    // result.
    val result = runBrowserSyncSafely(trigger, mode) ?: return
    onResult(result)
}
