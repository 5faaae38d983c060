/*
 * Adapts openSkillPortal on the held HomeBrowserActions into a function value. Each selection is
 * passed through unchanged.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.home.webbrowser.HomeWebBrowserMagicRunSelection
import com.bravador.ai.homev2.container.actions.HomeBrowserActions

internal class SkillPortalOpener(
    private val actions: HomeBrowserActions,
) : (HomeWebBrowserMagicRunSelection) -> Unit {
    override operator fun invoke(selection: HomeWebBrowserMagicRunSelection) {
        actions.openSkillPortal(selection)
    }
}
