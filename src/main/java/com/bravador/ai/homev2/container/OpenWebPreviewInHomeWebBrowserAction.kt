/*
 * Forwards each URL it receives to the browser actions' openWebPreview, as a one-argument function
 * object.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeBrowserActions

internal class OpenWebPreviewInHomeWebBrowserAction(
    private val browserActions: HomeBrowserActions,
) : (String) -> Unit {
    override fun invoke(url: String) {
        browserActions.openWebPreview(url)
    }
}
