/*
 * A no-argument function object that opens the drawer by delegating to the drawer actions.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions

internal class OpenDrawerAction(
    private val drawerActions: HomeV2DrawerActions,
) : () -> Unit {
    override fun invoke() {
        drawerActions.openDrawer()
    }
}
