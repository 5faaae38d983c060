/*
 * Asks the upgrade controller for a check tagged with the settings-entry trigger, suspending until
 * it returns.
 */
package com.bravador.ai

import com.bravador.ai.upgrade.AppUpgradeCheckTrigger
import com.bravador.ai.upgrade.AppUpgradeController

private suspend fun checkUpgradeFromSettings(appUpgradeController: AppUpgradeController) {
    appUpgradeController.check(AppUpgradeCheckTrigger.SettingsEntry)
}
