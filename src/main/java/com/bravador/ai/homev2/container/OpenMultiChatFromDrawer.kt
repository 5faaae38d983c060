/*
 * Opens multi-chat from the drawer entry. When home cannot navigate it does nothing; otherwise it
 * logs the start of the flow and remembers the current diagnostic identity. It then calls
 * setDrawerOpen with open set to true, and the onClosed callback runs the multi-chat opener only
 * if that identity is unchanged.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.State
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.controller.HomeV2Controller

internal class OpenMultiChatFromDrawer(
    private val home: HomeV2Controller,
    private val diagnosticIdentity: State<Pair<String, Boolean>>,
    private val drawerActions: HomeV2DrawerActions,
    private val openMultiChatAfterDrawer: State<() -> Unit>,
) : () -> Unit {
    override fun invoke() {
        if (!home.canNavigate()) return
        AnalyzeTracker.trackMultiChatFlow(
            "entry",
            "drawer",
            "started",
            null,
        )
        val identity = diagnosticIdentity.value
        drawerActions.setDrawerOpen(
            open = true,
            onClosed = {
                // Only continue when the identity did not change while the drawer was closing.
                if (diagnosticIdentity.value == identity) {
                    // The opener is read from its State at callback time, so whichever lambda is
                    // current when the drawer closes is the one that runs.
                    openMultiChatAfterDrawer.value()
                }
            },
        )
    }
}
