/*
 * Sets the rendered flag when the drawer is visible and never clears it, so once true it stays
 * true here.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

internal suspend fun markDrawerRenderedWhenVisible(
    drawerVisible: State<Boolean>,
    hasRenderedDrawer: MutableState<Boolean>
) {
    if (drawerVisible.value) {
        hasRenderedDrawer.value = true
    }
}
