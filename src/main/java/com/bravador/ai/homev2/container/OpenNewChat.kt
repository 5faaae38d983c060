/*
 * Suspends while the drawer animates to an offset of minus its width.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions

internal suspend fun openNewChat(drawerActions: HomeV2DrawerActions, drawerWidthPx: Float) {
    drawerActions.animateDrawerTo(180, -drawerWidthPx, null)
}
