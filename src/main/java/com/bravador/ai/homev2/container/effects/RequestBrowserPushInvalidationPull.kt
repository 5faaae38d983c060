/*
 * Waits briefly, runs a pull-then-push sync for a push invalidation, then clears the stored job
 * reference.
 */
package com.bravador.ai.homev2.container.effects

import com.bravador.ai.browser.data.BrowserSyncRunMode
import com.bravador.ai.browser.data.BrowserSyncTrigger
import kotlinx.coroutines.delay

suspend fun HomeV2BrowserSyncActions.requestBrowserPushInvalidationPullNow() {
    // Short debounce before pulling after a push invalidation.
    delay(250L)
    runBrowserSyncSafely(
        trigger = BrowserSyncTrigger.PushInvalidation,
        mode = BrowserSyncRunMode.PullThenPush,
    )
    // If the coroutine is cancelled during the delay or sync, this line is skipped.
    browserPushInvalidationJob.value = null
}
