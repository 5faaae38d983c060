package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions

/**
 * Zero-argument callback that opens the drawer through the drawer actions.
 */
internal class OpenDrawerAction(
    private val drawerActions: HomeV2DrawerActions,
) : () -> Unit {
    override fun invoke() {
        drawerActions.openDrawer()
    }
}
