/*
 * Animates the drawer offset to -drawerWidthPx, the hidden position used by the gesture handler,
 * passing 180 and no completion callback.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions

internal suspend fun openChatSessionDrawer(
    drawerActions: HomeV2DrawerActions,
    drawerWidthPx: Float,
) {
    drawerActions.animateDrawerTo(
        targetOffsetPx = 180,
        targetOffset = -drawerWidthPx,
        onComplete = null,
    )
}
