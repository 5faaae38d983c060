/*
 * Holds the home screen state as an immutable value, where each transition returns a modified
 * copy. The last element of navigationStack is the current route, and the route checks read it.
 */
package com.bravador.ai.home

internal data class HomeUiState(
    val selectedTab: HomeTab,
    val isDrawerOpen: Boolean,
    val navigationStack: List<HomeNavigationRoute>,
    val contentSurface: HomeContentSurface,
) {
    /**
     * An empty stack gives null, so neither isSearchRoute nor isSettingsRoute holds.
     */
    val currentRoute: HomeNavigationRoute?
        get() = navigationStack.lastOrNull()

    val isSearchRoute: Boolean
        get() = currentRoute == HomeNavigationRoute.Search

    val isSettingsRoute: Boolean
        get() = currentRoute == HomeNavigationRoute.Settings

    val isWebBrowser: Boolean
        get() = contentSurface == HomeContentSurface.WebBrowser

    /**
     * Keeps the selected tab and the navigation stack; only the drawer and surface change.
     */
    fun showWebBrowser(): HomeUiState = copy(
        isDrawerOpen = false,
        contentSurface = HomeContentSurface.WebBrowser,
    )

    /**
     * Switching tabs clears every pushed route and returns to the pager surface. The drawer state
     * is left unchanged.
     */
    fun selectTab(tab: HomeTab): HomeUiState = copy(
        selectedTab = tab,
        navigationStack = emptyList(),
        contentSurface = HomeContentSurface.Pager,
    )

    fun closeDrawer(): HomeUiState = copy(isDrawerOpen = false)

    /**
     * Pops only when Settings is on top, e.g. [Search, Settings] becomes [Search]. Otherwise the
     * same instance is returned.
     */
    fun popSettingsRoute(): HomeUiState = if (currentRoute == HomeNavigationRoute.Settings) {
        copy(navigationStack = navigationStack.dropLast(1))
    } else {
        this
    }

    companion object {
        fun createInitial(): HomeUiState = HomeUiState(
            selectedTab = HomeTab.Chat,
            isDrawerOpen = false,
            navigationStack = emptyList(),
            contentSurface = HomeContentSurface.Pager,
        )
    }
}
