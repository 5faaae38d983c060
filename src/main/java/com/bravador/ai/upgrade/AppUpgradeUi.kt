package com.bravador.ai.upgrade

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

private suspend fun checkAutomatically(controller: AppUpgradeController) {
    controller.check(AppUpgradeCheckTrigger.Automatic)
}

private suspend fun observeDownloadStates(controller: AppUpgradeController) {
    // Idle is stored as null, so the UI state carries a download state only for non-Idle statuses.
    controller.downloadManager.states.collect { state ->
        controller.uiStateFlow.value = controller.uiStateFlow.value.copy(
            downloadState = state.takeIf { it.status != AppUpgradeDownloadStatus.Idle }
        )
    }
}

private fun showAppUpgradeNotice(
    context: Context,
    controller: AppUpgradeController,
    appUpgradeState: AppUpgradeUiState
) {
    appUpgradeState.notice?.let { notice ->
        Toast.makeText(context, notice.message, Toast.LENGTH_SHORT).show()
        // Clear only if the same notice is still active, so a newer notice posted meanwhile stays
        // shown.
        controller.uiStateFlow.value.notice?.let { activeNotice ->
            if (activeNotice.id == notice.id) {
                controller.uiStateFlow.value = controller.uiStateFlow.value.copy(notice = null)
            }
        }
    }
}

private suspend fun prepareCurrentUpdate(controller: AppUpgradeController) {
    controller.currentUpdate?.let { target ->
        controller.downloadManager.prepare(target, autoStartForceDownload = true)
    }
}

private suspend fun appUpgradeForegroundCheck(
    isForeground: MutableState<Boolean>,
    shouldCheckOnForegroundEntry: MutableState<Boolean>,
    latestCheck: State<suspend () -> Unit>,
    updateEnabled: Boolean
) {
    if (!updateEnabled || !isForeground.value) return
    // The check runs only if the flag was already set. Setting it afterwards makes every later
    // foreground pass check.
    if (shouldCheckOnForegroundEntry.value) {
        latestCheck.value()
    }
    shouldCheckOnForegroundEntry.value = true
}
