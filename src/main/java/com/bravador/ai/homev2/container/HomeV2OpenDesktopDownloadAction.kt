/*
 * Opens a fixed desktop download page through HomeBrowserActions.openAppLink each time the
 * callback is invoked.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeBrowserActions

internal class HomeV2OpenDesktopDownloadAction(
    private val browserActions: HomeBrowserActions,
) : () -> Unit {
    override fun invoke() = browserActions.openAppLink("https://www.app-vendor.example/download/pc")
}
