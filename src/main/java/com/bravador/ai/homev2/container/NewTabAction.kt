/*
 * Opens a blank browser tab and commits it as the target with the overview active, then cancels
 * pending input. It does nothing when navigation is not allowed.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.controller.HomeV2Controller
import app.home.state.BrowserAction

internal class NewTabAction(
    private val controller: HomeV2Controller,
) : () -> Unit {
    override fun invoke() {
        if (!controller.canNavigate()) return
        val nextTabId = controller.browser.openBlankTab()
        controller.commitTarget(
            BrowserAction(nextTabId),
            activateOverview = true,
        )
        controller.input.requestCancel()
    }
}
