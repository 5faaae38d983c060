/*
 * Groups the Compose state used by the page menu and related browser settings UI, built once from
 * the settings store. browserState starts from the loaded settings with recent tab sections,
 * bookmarks and history emptied, so bookmark matching finds nothing until those lists are
 * replaced.
 */
package com.bravador.ai

import androidx.compose.runtime.mutableStateOf
import com.bravador.ai.home.webbrowser.AndroidBrowserSettingsPage
import com.bravador.ai.home.webbrowser.HomeWebBrowserBookmarkItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore

internal class HomeWebBrowserPageMenuState(
    settingsStore: HomeWebBrowserSettingsStore
) {
    val browserState = mutableStateOf(
        settingsStore.loadSettings().copy(
            recentTabSections = emptyList(),
            bookmarks = emptyList(),
            history = emptyList()
        )
    )
    val settingsVisible = mutableStateOf(false)
    val page = mutableStateOf(AndroidBrowserSettingsPage.Home)
    val settingsDialogVisible = mutableStateOf(false)
    val selectedBookmark = mutableStateOf<HomeWebBrowserBookmarkItem?>(null)
    val menuVisible = mutableStateOf(false)
    val refreshKey = mutableStateOf(0)
    val pendingUrl = mutableStateOf<String?>(null)
    /**
     * This is a plain insertion-ordered set, not snapshot state, so changing it does not by itself
     * trigger recomposition.
     */
    val selectedItems = linkedSetOf<String>()
    val errorMessage = mutableStateOf<String?>(null)
}
