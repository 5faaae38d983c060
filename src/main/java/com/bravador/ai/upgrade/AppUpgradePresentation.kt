package com.bravador.ai.upgrade

/**
 * Pairs a release with the upgrade type it is shown under.
 */
data class AppUpgradePresentation(
    val release: AppUpgradeRelease,
    val type: AppUpgradeType,
)
