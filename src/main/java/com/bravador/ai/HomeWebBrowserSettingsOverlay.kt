package com.bravador.ai

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsSheet

/**
 * Renders the browser settings sheet above the rest of the box while the page menu is expanded.
 */
@Composable
fun BoxScope.HomeWebBrowserSettingsOverlay(
    state: HomeWebBrowserState,
    activeTab: HomeWebBrowserTab?,
    pageMenuState: HomeWebBrowserPageMenuState,
    context: Context,
    onShowNotice: (String) -> Unit,
    openSettingsUrl: (String) -> Unit,
    addCurrentBookmark: () -> Unit,
    removeBookmark: (String) -> Unit,
    createBookmarkFolder: (String, String) -> Unit,
    renameBookmarkFolder: (String, String) -> Unit,
    deleteBookmarkFolder: (String) -> Unit,
    deleteHistory: (String) -> Unit,
    deleteDownload: (String) -> Unit,
    openDownload: (String) -> Unit,
    cancelDownload: (String) -> Unit,
    retryDownload: (String) -> Unit,
    renameDownload: (String, String) -> Unit,
    setSyncSettings: (Any?) -> Unit,
    setSearchEngine: (Any?) -> Unit,
    setDefaultCapsuleAddressBar: (Boolean) -> Unit,
    clearBrowserData: (Any?) -> Unit,
    returnToCurrentPageMenuFromSystemSettings: () -> Unit,
    reopenSystemSettings: (Any?) -> Unit,
) {
    // When the menu is not expanded, nothing is composed, so the sheet leaves composition and
    // loses its remembered state.
    if (pageMenuState.menuExpanded.value) {
        // The sheet reads state, settings page and desktop-site flag from pageMenuState, so it
        // recomposes whenever those state values change.
        HomeWebBrowserSettingsSheet(
            state = pageMenuState.browserState.value,
            tabs = state.tabs,
            activeTab = activeTab,
            onClose = remember(pageMenuState.menuExpanded) { StateUpdateAction2(pageMenuState.menuExpanded, 1) },
            onOpen = openSettingsUrl,
            onShowNotice = remember(context, onShowNotice) { ActionThunk(4, context, onShowNotice) },
            onAddCurrentBookmark = addCurrentBookmark,
            onDeleteBookmark = removeBookmark,
            onAddBookmarkFolder = createBookmarkFolder,
            onRenameBookmarkFolder = renameBookmarkFolder,
            onDeleteBookmarkFolder = deleteBookmarkFolder,
            onDeleteHistory = deleteHistory,
            onDeleteDownload = deleteDownload,
            onOpenDownload = openDownload,
            onCancelDownload = cancelDownload,
            onRetryDownload = retryDownload,
            onSaveSyncSettings = setSyncSettings,
            onRenameDownload = renameDownload,
            onSaveSearchEngine = setSearchEngine,
            onClearData = clearBrowserData,
            onUpdateDefaultAddressBar = setDefaultCapsuleAddressBar,
            settingsPage = pageMenuState.settingsPage.value,
            desktopSiteEnabled = pageMenuState.desktopSiteEnabled.value,
            onBackSurface = returnToCurrentPageMenuFromSystemSettings,
            onMenuRouteChange = reopenSystemSettings,
            modifier = Modifier
                .fillMaxSize()
                .zIndex(35f),
        )
    }
}
