/*
 * Adapts the sheet's magic-run selection event to HomeBrowserActions, forwarding each selection
 * unchanged to openSkillPortal on the wrapped receiver.
 */
package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.home.webbrowser.HomeWebBrowserMagicRunSelection
import com.bravador.ai.homev2.container.actions.HomeBrowserActions

internal class HomeV2SheetOpenSkillPortalCallback(
    private val receiver: HomeBrowserActions,
) : (HomeWebBrowserMagicRunSelection) -> Unit {
    override fun invoke(p1: HomeWebBrowserMagicRunSelection) {
        receiver.openSkillPortal(p1)
    }
}
