/*
 * Polls inbox counts while the lifecycle is resumed, and waits longer between refreshes when no
 * new data arrives.
 */
package com.bravador.ai.homev2.container.presentation

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.delay

internal suspend fun startInboxPolling(
    isLoggedIn: Boolean, accessToken: String,
    lifecycle: Lifecycle, state: InboxState,
) {
    // Without a login or with a blank token, no polling starts.
    if (!isLoggedIn || accessToken.isBlank()) return
    // Leaving RESUMED cancels this block, and each new resume restarts it with backoffExp back at
    // 1.
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) {
        var backoffExp = 1
        while (true) {
            // An expired session ends the loop until the next resume.
            if (state.inbox.sessionExpired) break
            val gotNew = state.inbox.refreshCounts()
            // Interval in minutes: reset to 1 when the refresh returned true, otherwise doubled up to 4
            delay(backoffExp * 60_000L)
            // With no new data, the waits run 1, 2, 4, 4 minutes.
            if (gotNew) backoffExp = 1 else backoffExp = (backoffExp * 2).coerceAtMost(4)
        }
    }
}
