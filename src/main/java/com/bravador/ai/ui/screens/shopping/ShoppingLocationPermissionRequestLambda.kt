/*
 * Reuses the pending deferred or stores a new one, then suspends until something completes it, so
 * concurrent callers share one result.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CompletableDeferred

internal fun shoppingLocationPermissionRequest(
    pending: MutableState<CompletableDeferred<Boolean>?>,
): suspend () -> Boolean = {
    val deferred = pending.value ?: CompletableDeferred<Boolean>().also {
        pending.value = it
    }
    deferred.await()
}
