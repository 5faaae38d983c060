/*
 * Opens settings from the home screen. It clears focus, closes the sheet chat and cancels whatever
 * the selected-item cell holds. Then it sets the settings page, its back target and the usage tab,
 * closes the drawer, and pushes the Settings route unless Settings is already the current route.
 */
package com.bravador.ai.homev2.container.actions

import androidx.compose.ui.focus.FocusManager
import app.state2.HomeScreenState
import app.state2.ProfileState
import app.state2.StateFlagsHolder
import com.bravador.ai.SettingsProfilePage
import com.bravador.ai.home.HomeNavigationRoute
import com.bravador.ai.ui.screens.member.MemberUsageHubTab

internal class SettingsNavigator(
    private val homeState: HomeScreenState,
    private val settingsState: ProfileState,
    stateFlags: StateFlagsHolder,
    private val focusManager: FocusManager,
    private val sheetActions: SheetChatActions
) {
    /**
     * Both fields hold the state cells themselves, captured once at construction; all writes go
     * through .value.
     */
    private var settingsPage = settingsState.currentPage
    private var settingsJob = stateFlags.selectedItem

    fun openSettings(
        page: SettingsProfilePage,
        tab: MemberUsageHubTab = MemberUsageHubTab.Usage,
        resetToMain: Boolean = true
    ) {
        focusManager.clearFocus(force = true)
        sheetActions.submitQuery("settings_opened")
        settingsJob.value?.cancel()
        settingsPage.value = page
        // With resetToMain, going back from the page leads to Main; otherwise previousPage is the
        // same as page.
        settingsState.previousPage.value = if (resetToMain) SettingsProfilePage.Main else page
        settingsState.usageTab.value = tab
        // The route test uses the state after the drawer closes. If currentRoute is already
        // Settings, the stack is kept, so two calls in a row add Settings only once.
        val nextState = homeState.tabState.value.closeDrawer()
        val route = nextState.currentRoute
        homeState.tabState.value = nextState.copy(
            navigationStack = if (route != HomeNavigationRoute.Settings) {
                nextState.navigationStack + HomeNavigationRoute.Settings
            } else {
                nextState.navigationStack
            }
        )
    }
}
