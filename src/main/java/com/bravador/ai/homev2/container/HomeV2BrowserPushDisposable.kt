/*
 * On dispose, cancels every pending browser-push nudge job and the invalidation job, then empties
 * the map and nulls the state so no stale jobs stay referenced.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import kotlinx.coroutines.Job

internal class HomeV2BrowserPushDisposable(
    private val browserPushNudgeJobs: SnapshotStateMap<String, Job>,
    private val browserPushInvalidationJob: MutableState<Job?>,
) : DisposableEffectResult {
    override fun dispose() {
        browserPushNudgeJobs.values.forEach { it.cancel() }
        browserPushNudgeJobs.clear()
        browserPushInvalidationJob.value?.cancel()
        browserPushInvalidationJob.value = null
    }
}
