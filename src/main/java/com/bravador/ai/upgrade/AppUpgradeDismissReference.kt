/*
 * Dismisses the current optional upgrade prompt. It records the shown release's id, its build
 * number and the dismissal time in the upgrade preferences. It then clears the presentation, so
 * the host stops showing the sheet.
 */
package com.bravador.ai.upgrade

internal class AppUpgradeDismissReference(
    private val controller: AppUpgradeController
) : () -> Unit {
    override fun invoke() {
        val current = controller.uiStateFlow.value.presentation ?: return
        // A Required prompt cannot be dismissed, so the call does nothing for it.
        if (current.type == AppUpgradeType.Required) return
        val releaseId = current.release.id
        val buildNumber = current.release.buildNumber
        val dismissedAt = controller.nowProvider()
        controller.upgradePreferences.prefs.edit()
            .putString("mobile_upgrade_dismissed_release_id_v1", releaseId)
            .putLong("mobile_upgrade_dismissed_build_number_v1", buildNumber)
            .putLong("mobile_upgrade_dismissed_at_v1", dismissedAt)
            .apply()
        controller.lastPromptedBuildNumber = null
        controller.uiStateFlow.value = controller.uiStateFlow.value.copy(presentation = null)
    }
}
