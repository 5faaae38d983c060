/*
 * Pairs an install callback with whether an install is running.
 */
package com.bravador.ai.upgrade

data class AppUpgradeInstallAction(
    val busy: Boolean,
    val invoke: () -> Unit
)
