/*
 * While the user is logged in with a non-blank token, launches a Poll sync every hour and waits
 * for it to finish before the next wait.
 */
package com.bravador.ai.homev2.container.effects

import com.bravador.ai.browser.data.BrowserSyncTrigger
import kotlinx.coroutines.delay

private const val BROWSER_POLL_SYNC_INTERVAL_MS = 60 * 60 * 1000L

internal suspend fun browserPollSyncEffect(
    isLoggedIn: Boolean,
    syncAccessToken: String,
    browserSyncActions: HomeV2BrowserSyncActions
) {
    if (!isLoggedIn || syncAccessToken.isBlank()) return
    while (true) {
        delay(BROWSER_POLL_SYNC_INTERVAL_MS)
        // A null job means nothing was launched, so the join is skipped.
        browserSyncActions.launchBrowserSync(BrowserSyncTrigger.Poll)?.join()
    }
}
