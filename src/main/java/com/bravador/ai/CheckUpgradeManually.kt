/*
 * Asks the upgrade controller for a check tagged with the manual trigger, suspending until it
 * returns.
 */
package com.bravador.ai

import com.bravador.ai.upgrade.AppUpgradeCheckTrigger
import com.bravador.ai.upgrade.AppUpgradeController

private suspend fun checkUpgradeManually(appUpgradeController: AppUpgradeController) {
    appUpgradeController.check(AppUpgradeCheckTrigger.Manual)
}
