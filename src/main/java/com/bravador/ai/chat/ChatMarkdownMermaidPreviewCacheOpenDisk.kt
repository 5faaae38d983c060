package com.bravador.ai.chat

import kotlinx.coroutines.Job

/** Waits for the pending job, if any, to complete. */
internal suspend fun awaitPending(
    pending: Job?,
) {
    // A null job means nothing is pending, so this returns immediately.
    pending?.join()
}
