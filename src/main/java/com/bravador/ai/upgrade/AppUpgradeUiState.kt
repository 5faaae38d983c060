package com.bravador.ai.upgrade

/**
 * Every field has a default, so AppUpgradeUiState() means: not checking, no update, presentation
 * or notice, a default download state, and not preparing an install.
 */
data class AppUpgradeUiState(
    val isChecking: Boolean = false,
    val availableUpdate: AppUpgradePresentation? = null,
    val presentation: AppUpgradePresentation? = null,
    val notice: AppUpgradeNotice? = null,
    val download: AppUpgradeDownloadState = AppUpgradeDownloadState(),
    val isPreparingInstall: Boolean = false,
)
