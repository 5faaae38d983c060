/*
 * Waits about one frame (16 ms) before reporting the new expanded state, then clears the stored
 * handoff job so that later effects find nothing pending.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

@Suppress("unused")
private suspend fun processDisclosureCollapseEffect(
    onExpandedChange: (Boolean) -> Unit,
    nextExpanded: Boolean,
    indicatorHandoffJob: MutableState<Job?>,
) {
    delay(16L)
    onExpandedChange(nextExpanded)
    indicatorHandoffJob.value = null
}
