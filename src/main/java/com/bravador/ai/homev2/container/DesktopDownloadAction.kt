/*
 * Invoked as a no-argument callback, this opens a fixed download page through the home browser
 * actions.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeBrowserActions

internal class DesktopDownloadAction(
    private val browserActions: HomeBrowserActions,
) : () -> Unit {
    override fun invoke() {
        browserActions.openAppLink("https://www.app-vendor.example/download/pc")
    }
}
