package com.bravador.ai.chat

import kotlinx.coroutines.Job

/** Waits for the previous cleanup, if any, and then runs [delete]. */
internal suspend fun Job?.scheduleCleanup(
    delete: suspend () -> Unit,
) {
    // Joining first keeps deletions from overlapping the previous cleanup.
    this?.join()
    delete()
}
