/*
 * On dispose, completes any pending permission deferred with false, so a suspended requester
 * resumes with a denial.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CompletableDeferred

internal class ShoppingLocationPermissionDisposeEffect(
    private val pending: MutableState<CompletableDeferred<Boolean>?>,
) : DisposableEffectResult {
    override fun dispose() {
        pending.value?.complete(false)
    }
}
