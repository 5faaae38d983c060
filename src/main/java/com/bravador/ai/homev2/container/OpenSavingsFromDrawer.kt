/*
 * Makes the same drawer call as openNewChat, animating to minus the drawer width.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions

internal suspend fun openSavingsFromDrawer(drawerActions: HomeV2DrawerActions, drawerWidthPx: Float) {
    drawerActions.animateDrawerTo(180, -drawerWidthPx, null)
}
