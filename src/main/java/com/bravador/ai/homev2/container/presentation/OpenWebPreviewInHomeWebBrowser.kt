/*
 * Exposes the browser actions' web preview opener as a function that takes one string.
 */
package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.homev2.container.actions.HomeBrowserActions

internal class OpenWebPreviewInHomeWebBrowser(
    private val receiver: HomeBrowserActions,
) : (String) -> Unit {
    override operator fun invoke(p0: String) = receiver.openWebPreview(p0)
}
