/*
 * Composes the browser's two search surfaces over a box: an inline overlay for the home v2 layout,
 * and a search sheet shown while a target is selected. Both read the query, the remote items and
 * visibility from the overlay state. Both build local suggestions from the open tabs and search
 * history, minus the deleted entries. Deletions go back to the caller through the two history
 * callbacks.
 */
package com.bravador.ai

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.buildLocalSearchResults
import com.bravador.ai.home.removeHiddenResults

@Composable
fun BoxScope.HomeWebBrowserSearchOverlays(
    state: HomeWebBrowserState,
    homeV2: Boolean,
    inlineController: HomeWebBrowserSearchOverlayState,
    menuController: HomeWebBrowserPageMenuState,
    tabAnimationController: BrowserTabAnimationState,
    searchHistory: List<String>,
    deletedSearchHistory: List<String>,
    onSearchHistoryChange: (List<String>) -> Unit,
    onDeletedSearchHistoryChange: (List<String>) -> Unit,
    onOpenChatMode: () -> Unit,
    dismissHomeInlineSearch: () -> Unit,
    cancelSearchSheet: () -> Unit,
    submitHomeInlineSearch: (String) -> Unit,
    submitSearchSheet: (String) -> Unit,
    openAISearchFromSheet: (String) -> Unit,
) {
    val overlayTabs = state.tabs
    val inlineVisible by inlineController.visible
    val sheetTarget by inlineController.selectedItem
    val inlineQuery by inlineController.query
    val inlineResults by inlineController.items
    val menuVisible by menuController.menuVisible
    val menuExpanded by menuController.menuExpanded
    val animatedTab by tabAnimationController.selectedTab
    // The inline overlay stays hidden while tabs are being managed, while the page menu is visible
    // or expanded, or while a tab animation is running.
    val shouldShowOverlay =
        !state.managingTabs && homeV2 && inlineVisible && !menuVisible && !menuExpanded && animatedTab == null

    if (shouldShowOverlay) {
        HomeInlineSearchOverlay(
            inlineQuery,
            removeHiddenResults(
                deletedSearchHistory,
                buildLocalSearchResults(inlineQuery, overlayTabs, searchHistory)
            ),
            inlineResults,
            { inlineController.query.value = it },
            dismissHomeInlineSearch,
            { submitHomeInlineSearch(inlineController.query.value) },
            submitHomeInlineSearch,
            onOpenChatMode,
            openAISearchFromSheet,
            { entry ->
                onSearchHistoryChange(searchHistory - entry)
                // Deleting moves the entry between lists: List minus removes only its first
                // occurrence from history, and plus appends it to the deleted list even if it is
                // already there.
                onDeletedSearchHistoryChange(deletedSearchHistory + entry)
            },
            Modifier
                .fillMaxSize()
                .zIndex(32f)
        )
    }

    // The sheet depends only on a selected target, so it can compose at the same time as the
    // inline overlay. In that case the overlay's zIndex of 32 places the overlay above the sheet.
    if (sheetTarget != null) {
        HomeWebBrowserSearchSheet(
            inlineQuery,
            removeHiddenResults(
                deletedSearchHistory,
                buildLocalSearchResults(inlineQuery, overlayTabs, searchHistory)
            ),
            inlineResults,
            { inlineController.query.value = it },
            cancelSearchSheet,
            { submitSearchSheet(inlineController.query.value) },
            submitSearchSheet,
            openAISearchFromSheet,
            { entry ->
                onSearchHistoryChange(searchHistory - entry)
                onDeletedSearchHistoryChange(deletedSearchHistory + entry)
            },
            Modifier
                .fillMaxSize()
        )
    }
}
