/*
 * Passes each given URL unchanged to HomeBrowserActions.openAppLink, as a callback that takes a
 * string.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeBrowserActions

internal class HomeV2OpenWebPreviewAction(
    private val browserActions: HomeBrowserActions,
) : (String) -> Unit {
    override fun invoke(url: String) {
        browserActions.openAppLink(url)
    }
}
