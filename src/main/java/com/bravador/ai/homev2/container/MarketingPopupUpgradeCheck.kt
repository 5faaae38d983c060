/*
 * Runs an app upgrade check for the marketing popup, always with the Manual trigger.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.upgrade.AppUpgradeCheckTrigger
import com.bravador.ai.upgrade.AppUpgradeController

internal suspend fun runMarketingPopupUpgradeCheck(
    appUpgradeController: AppUpgradeController,
) {
    appUpgradeController.check(AppUpgradeCheckTrigger.Manual)
}
