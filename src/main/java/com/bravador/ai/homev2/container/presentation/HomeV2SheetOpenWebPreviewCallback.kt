/*
 * Forwards each web preview string from the sheet to the receiver's openWebPreview, unchanged.
 */
package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.homev2.container.actions.HomeBrowserActions

internal class HomeV2SheetOpenWebPreviewCallback(
    private val receiver: HomeBrowserActions,
) : (String) -> Unit {
    override fun invoke(p1: String) {
        receiver.openWebPreview(p1)
    }
}
