/*
 * Moves home to the search route as a callback. It clears focus, closes the browser search sheet,
 * resets home history and clears the search fields. It then rewrites the UI state and settles the
 * drawer. The tab, route stack and surface change in one copy, so observers see a single state
 * write. The drawer call comes after that write because its target reads the updated open flag.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusManager
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.home.HomeContentSurface
import com.bravador.ai.home.HomeNavigationRoute
import com.bravador.ai.home.HomeTab
import com.bravador.ai.home.HomeUiState
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions

internal class OpenSearchAction(
    private val focusManager: FocusManager,
    private val chatHostRegistry: ChatHostRegistry,
    private val drawerActions: HomeV2DrawerActions,
    private val drawerWidthPx: Float,
    private val webBrowserSearchSheetPresented: MutableState<Boolean>,
    private val searchQuery: MutableState<String>,
    private val searchLoading: MutableState<Boolean>,
    private val searchImmediateQuery: MutableState<String?>,
    private val uiState: MutableState<HomeUiState>,
) : () -> Unit {
    override fun invoke() {
        // `force = true` clears focus even if the focused node would otherwise keep it.
        focusManager.clearFocus(force = true)
        webBrowserSearchSheetPresented.value = false
        chatHostRegistry.resetHomeHistory()
        searchQuery.value = ""
        searchLoading.value = false
        searchImmediateQuery.value = null
        val current = uiState.value
        // The drawer state is kept; only the tab, route stack and surface change
        val updated =
            current.copy(
                selectedTab = HomeTab.Chat,
                navigationStack =
                    if (current.currentRoute != HomeNavigationRoute.Search) {
                        // Search is pushed only when it is not already the current route, so
                        // repeated calls never stack duplicates. For example, `[A]` becomes `[A,
                        // Search]`, and a second call leaves the stack unchanged.
                        current.navigationStack + HomeNavigationRoute.Search
                    } else {
                        current.navigationStack
                    },
                contentSurface = HomeContentSurface.Pager,
            )
        uiState.value = updated
        // An open drawer stays at offset 0; otherwise it goes to -drawerWidthPx, e.g. a width of
        // 320 gives -320f.
        // A length of 0 sets the offset at once.
        drawerActions.animateDrawerTo(
            targetOffsetPx = 0,
            targetOffset = if (updated.isDrawerOpen) 0f else -drawerWidthPx,
            onComplete = null,
        )
    }
}
