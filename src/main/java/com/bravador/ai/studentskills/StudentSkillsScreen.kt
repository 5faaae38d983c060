/*
 * Loads the student skill catalog into Compose state once, building it on the IO dispatcher and
 * setting a failure flag instead of throwing.
 */
package com.bravador.ai.studentskills

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun loadStudentSkillCatalog(
    context: Context,
    catalogOverride: StudentSkillCatalog?,
    catalog: MutableState<StudentSkillCatalog?>,
    loadFailed: MutableState<Boolean>,
) {
    // Returns early when an override is supplied or a catalog is already held, so repeated calls
    // skip rebuilding.
    if (catalogOverride != null || catalog.value != null) {
        return
    }
    runCatching {
        withContext(Dispatchers.IO) {
            buildStudentSkillCatalog(context)
        }
    }.onFailure {
        // Cancellation is rethrown so a cancelled coroutine is not reported as a load failure.
        if (it is CancellationException) throw it
        loadFailed.value = true
    }.also {
        // The catalog is cleared to null when loading failed.
        catalog.value = it.getOrNull()
    }
}
