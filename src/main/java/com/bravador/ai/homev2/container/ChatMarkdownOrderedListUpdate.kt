/*
 * Opens a URL from chat after clearing input focus and closes the drawer, with kind choosing how.
 * Kind 0 uses captured as drawer actions and closes the drawer after the URL is opened. Any other
 * kind uses captured as the home UI state and closes the drawer first.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.container.actions.HomeBrowserActions
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions
import com.bravador.ai.homev2.input.HomeV2InputState

class ChatMarkdownOrderedListUpdate(
    private val inputState: HomeV2InputState,
    private val browserActions: HomeBrowserActions,
    private val captured: Any,
    private val kind: Int,
) : (String) -> Unit {
    override fun invoke(url: String) {
        when (kind) {
            0 -> {
                val drawerActions = captured as HomeV2DrawerActions
                inputState.clearFocus()
                browserActions.openUrl(url)
                drawerActions.setDrawerOpen(false, null)
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val homeState = captured as MutableState<HomeUiState>
                inputState.clearFocus()
                homeState.value = homeState.value.closeDrawer()
                browserActions.openUrl(url)
            }
        }
    }
}
