/*
 * Collects install events only while the lifecycle is at least RESUMED. repeatOnLifecycle restarts
 * collection on each resume, cancels it when the lifecycle drops below RESUMED, and passes that
 * scope along.
 */
package com.bravador.ai.upgrade

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle

internal suspend fun collectWhileResumed(
    lifecycle: Lifecycle,
    context: Context,
    controller: AppUpgradeController,
    confirmation: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    lifecycle.repeatOnLifecycle(Lifecycle.State.RESUMED) { collectInstallEvents(context, this, controller, confirmation) }
}
