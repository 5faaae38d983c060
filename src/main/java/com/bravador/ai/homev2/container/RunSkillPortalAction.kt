/*
 * A function object that takes a magic-run selection from the home web browser and opens the skill
 * portal for it through the browser actions.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.home.webbrowser.HomeWebBrowserMagicRunSelection

internal class RunSkillPortalAction(
    private val browserActions: HomeBrowserActions,
) : (HomeWebBrowserMagicRunSelection) -> Unit {
    override fun invoke(selection: HomeWebBrowserMagicRunSelection) {
        browserActions.openSkillPortal(selection)
    }
}
