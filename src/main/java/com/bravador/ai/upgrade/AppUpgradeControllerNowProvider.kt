package com.bravador.ai.upgrade

internal object AppUpgradeControllerNowProvider {
    // Default clock for the upgrade controller.
    val DEFAULT: () -> Long = System::currentTimeMillis
}
