/*
 * Runs browser sync through the repository one call at a time and throttles retries after
 * failures. The mutex serializes runs and protects the failure count and the time before which
 * runs are skipped. A push-only run that fails with a conflict is repeated once as pull-then-push,
 * and only that second result drives the backoff.
 */
package com.bravador.ai.browser.data

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.bravador.ai.logging.AppLogger
import kotlin.math.min

class BrowserSyncScheduler(
    private val repository: BrowserSyncRepository,
) {
    /**
     * Wall-clock milliseconds, used both for the backoff check and to compute the next allowed
     * time.
     */
    private val clock: () -> Long = { System.currentTimeMillis() }

    /**
     * Concurrent callers suspend here until the previous run finishes.
     */
    private val mutex = Mutex()

    /**
     * Zero means no backoff, because any current clock reading is later.
     */
    private var nextAllowedAtMillis = 0L

    private var consecutiveFailures = 0

    suspend fun runSync(
        account: BrowserSyncAccount,
        accessToken: String,
        trigger: BrowserSyncTrigger,
        mode: BrowserSyncRunMode,
    ): BrowserSyncRunResult = mutex.withLock {
        val startedAtMillis = clock()
        // A skipped run leaves the counter and window unchanged, so repeated calls stay blocked
        // until the window ends.
        if (startedAtMillis < nextAllowedAtMillis) {
            AppLogger.info("BrowserSync") { "Browser sync backoff" }
            return@withLock BrowserSyncRunResult(
                status = BrowserSyncRunStatus.Skipped,
                trigger = trigger,
                message = "Browser sync backoff",
                retryable = true,
            )
        }

        // Both attempts receive the same start time as nowMillis.
        var result = repository.syncOnce(
            account = account,
            accessToken = accessToken,
            trigger = trigger,
            nowMillis = startedAtMillis,
            runMode = mode,
        )
        // A push rejected with a conflict is retried once, pulling first.
        if (
            mode == BrowserSyncRunMode.PushOnly &&
            result.status == BrowserSyncRunStatus.Failed &&
            result.message?.contains("CONFLICT") == true
        ) {
            AppLogger.info("BrowserSync") { "Conflict, retrying with pull" }
            result = repository.syncOnce(
                account = account,
                accessToken = accessToken,
                trigger = trigger,
                nowMillis = startedAtMillis,
                runMode = BrowserSyncRunMode.PullThenPush,
            )
        }

        // Non-retryable failures and skipped results change neither the counter nor the window.
        if (
            result.status == BrowserSyncRunStatus.Failed &&
            result.retryable
        ) {
            // For example, on the third consecutive failure the shift is min(2, 4) = 2, giving
            // 4000 ms. From the fifth failure on, the shift stays at 4.
            consecutiveFailures += 1
            // Exponential backoff: 1s, 2s, 4s, 8s, then 16s, capped at 60s.
            val delayMillis = min(
                60_000L,
                1_000L * (1L shl min(consecutiveFailures - 1, 4)),
            )
            // The window is measured from when the run started, not when it finished.
            nextAllowedAtMillis = startedAtMillis + delayMillis
            AppLogger.warn("BrowserSync") { "Browser sync failed, backing off" }
        } else if (result.status == BrowserSyncRunStatus.Success) {
            // Success clears both the counter and the window, so the next failure starts again at
            // one second.
            consecutiveFailures = 0
            nextAllowedAtMillis = 0L
        }

        AppLogger.info("BrowserSync") { "Browser sync finished" }
        result
    }
}
