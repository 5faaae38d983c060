/*
 * Sets the drawer offset from the UI state: 0 when open, minus its width when closed (a 300px
 * drawer gives -300f).
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.bravador.ai.home.HomeUiState

internal suspend fun updateDrawerOffset(
    drawerWidthPx: Float,
    uiState: State<HomeUiState>,
    drawerOffset: MutableState<Float>
) {
    drawerOffset.value = if (uiState.value.isDrawerOpen) 0f else -drawerWidthPx
}
