/*
 * Returns a coroutine body that launches the coarse location permission request after one frame.
 */
package com.bravador.ai.ui.screens.shopping

import android.Manifest
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope

internal fun shoppingLocationPermissionLaunch(
	launcher: ManagedActivityResultLauncher<String, Boolean>,
	result: CompletableDeferred<Boolean>,
	pending: MutableState<CompletableDeferred<Boolean>?>,
): suspend CoroutineScope.() -> Unit = {
	// Wait for the next frame so the launcher is registered before launching.
	withFrameNanos {}
	try {
		launcher.launch(Manifest.permission.ACCESS_COARSE_LOCATION)
	} catch (_: RuntimeException) {
		// If launching throws, the slot is cleared so a later request creates a fresh deferred,
		// and the awaiting caller gets false.
		pending.value = null
		result.complete(false)
	}
}
