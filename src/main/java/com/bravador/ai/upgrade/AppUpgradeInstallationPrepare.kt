/*
 * Prepares the upgrade through the controller, then installs it by launching the installer intent
 * on some devices or through a package session otherwise. Errors other than cancellation become a
 * retry message, and preparing is reset on every exit.
 */
package com.bravador.ai.upgrade

import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import java.util.concurrent.CancellationException

internal suspend fun prepareAndInstall(
    controller: AppUpgradeController,
    lifecycle: Lifecycle,
    fileInstaller: ManagedActivityResultLauncher<Intent, ActivityResult>,
    context: Context,
    preparing: MutableState<Boolean>,
) {
    try {
        val installation = controller.prepareInstallation() ?: return
        // If the screen left the foreground during preparation, nothing is launched.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        // Xiaomi devices up to Android 11 get the installer activity instead of a package session
        val miui = Build.MANUFACTURER.lowercase() in setOf("xiaomi", "redmi", "poco") && Build.VERSION.SDK_INT <= Build.VERSION_CODES.R
        if (miui) fileInstaller.launch(AppUpgradeInstaller.createInstallIntent(context, installation))
        else AppUpgradeInstaller.install(context, installation)
    } catch (err: CancellationException) {
        // Rethrown so that coroutine cancellation is not reported as a failed install.
        throw err
    } catch (err: Exception) {
        controller.showMessage("安装未完成，可重新尝试")
    } finally {
        preparing.value = false
    }
}
