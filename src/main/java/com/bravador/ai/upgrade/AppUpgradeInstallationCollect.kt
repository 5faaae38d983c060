/*
 * Passes every non-null event published on AppUpgradeInstaller.installState to an
 * AppUpgradeInstallCollector. The call suspends until the flow ends or the calling coroutine is
 * cancelled.
 */
package com.bravador.ai.upgrade

import android.content.Context
import android.content.Intent
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.filterNotNull

internal suspend fun collectInstallEvents(
    context: Context,
    scope: CoroutineScope,
    controller: AppUpgradeController,
    confirmation: ManagedActivityResultLauncher<Intent, ActivityResult>,
) {
    AppUpgradeInstaller.installState.filterNotNull().collect(AppUpgradeInstallCollector(context, scope, controller, confirmation))
}
