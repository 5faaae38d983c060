/*
 * A no-argument function object that opens the fixed desktop download link through the browser
 * actions.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeBrowserActions

internal class OpenDesktopDownloadAction(
    private val browserActions: HomeBrowserActions,
) : () -> Unit {
    override fun invoke() {
        browserActions.openAppLink("https://www.app-site.example/download/pc")
    }
}
