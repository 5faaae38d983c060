/*
 * Decides whether a process disclosure should auto-expand, stay as it is, or auto-collapse once
 * its work completes. It sets a local indicator flag at once and, when auto-expansion persists,
 * also updates the caller's expanded state. Shared MutableState holders carry the previous
 * auto-expanded value, whether auto-expansion has settled, and any pending handoff job from one
 * call to the next.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay

@Suppress("unused")
private suspend fun processDisclosureAutoEffect(
    autoExpanded: Boolean,
    autoCollapsesOnCompletion: Boolean,
    persistsAutoExpansion: Boolean,
    onExpandedChange: (Boolean) -> Unit,
    autoCollapseDelayMillis: Long,
    indicatorHandoffJob: MutableState<Job?>,
    previousAutoExpanded: MutableState<Boolean>,
    hasSettledAutoExpansion: MutableState<Boolean>,
    indicatorExpanded: MutableState<Boolean>,
) {
    // Any pending handoff is cancelled first, so an older expand or collapse cannot land after
    // this newer state.
    indicatorHandoffJob.value?.cancel()
    indicatorHandoffJob.value = null
    val wasPreviouslyExpanded = previousAutoExpanded.value
    previousAutoExpanded.value = autoExpanded
    val settled = hasSettledAutoExpansion.value
    // Expand while auto-expanded and not yet settled; collapse only after a finished auto-expansion.
    val action = if (autoExpanded) {
        if (settled) ChatProcessDisclosureAutoAction.None else ChatProcessDisclosureAutoAction.Expand
    } else if (!autoCollapsesOnCompletion) {
        ChatProcessDisclosureAutoAction.None
    } else if (wasPreviouslyExpanded && !settled) {
        ChatProcessDisclosureAutoAction.ScheduleCollapse
    } else {
        ChatProcessDisclosureAutoAction.None
    }
    when (action) {
        ChatProcessDisclosureAutoAction.Expand -> {
            indicatorExpanded.value = true
            if (persistsAutoExpansion) {
                // Waits for the next frame so the indicator shows before the persisted state
                // changes.
                withFrameNanos { }
                onExpandedChange(true)
            }
            return
        }
        // With a zero or negative delay, the collapse goes ahead at once.
        ChatProcessDisclosureAutoAction.ScheduleCollapse -> if (autoCollapseDelayMillis > 0L) {
            delay(autoCollapseDelayMillis)
        }
        ChatProcessDisclosureAutoAction.None -> {
            if (persistsAutoExpansion && autoExpanded && !hasSettledAutoExpansion.value) {
                onExpandedChange(true)
            }
            return
        }
    }
    // This is re-read after the delay because the shared flag may have changed in the meantime.
    // Settling happens only once, so later calls with a false input do nothing here.
    if (!autoExpanded && !hasSettledAutoExpansion.value) {
        hasSettledAutoExpansion.value = true
        indicatorExpanded.value = false
        if (!persistsAutoExpansion) {
            return
        }
        delay(16L)
        onExpandedChange(false)
    }
}
