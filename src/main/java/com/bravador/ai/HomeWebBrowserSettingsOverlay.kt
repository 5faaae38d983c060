/*
 * Shows the browser settings sheet above the page while pageMenuState's settingsVisible flag is
 * set, passing the caller's callbacks straight through to the sheet. Only two actions are handled
 * here. Dismissal clears the flag, and a failed attempt to open the downloads folder shows a
 * notice through onShowNotice. Both the initial page and the shortcut flag come from
 * pageMenuState's page value, and the sheet fills the box at zIndex 35, so it draws over siblings
 * with a lower index.
 */
package com.bravador.ai

import android.content.Context
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.zIndex
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.AndroidBrowserSettingsPage
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsSheet
import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloads

/**
 * Several callbacks reach the sheet under other names: setDefaultCapsuleAddressBar is wired to
 * onHomeUrlChange, reopenSystemSettings to onTabSelected and
 * returnToCurrentPageMenuFromSystemSettings to onShortcutBackHandled. context is used only for its
 * applicationContext when opening the downloads folder, and a null activeTab is passed on
 * unchanged as currentTab.
 */
@Composable
internal fun BoxScope.HomeWebBrowserSettingsOverlay(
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
    // When the settings are not shown, nothing is composed, so the sheet leaves composition and
    // loses its remembered state.
    if (pageMenuState.settingsVisible.value) {
        // The sheet reads state and settings page from pageMenuState, so it recomposes whenever
        // those state values change.
        HomeWebBrowserSettingsSheet(
            settingsState = pageMenuState.browserState.value,
            activeTabs = state.tabs,
            currentTab = activeTab,
            onDismiss = { pageMenuState.settingsVisible.value = false },
            onOpenUrl = openSettingsUrl,
            onOpenDownloadsFolder = { if (!HomeWebBrowserDownloads.openDownloadsFolder(context.applicationContext)) onShowNotice("无法打开系统文件管理器") },
            onAddCurrentBookmark = addCurrentBookmark,
            onRemoveBookmark = removeBookmark,
            onCreateBookmarkFolder = createBookmarkFolder,
            onRenameBookmarkFolder = renameBookmarkFolder,
            onDeleteBookmarkFolder = deleteBookmarkFolder,
            onDeleteHistory = deleteHistory,
            onDeleteDownload = deleteDownload,
            onOpenDownload = openDownload,
            onCancelDownload = cancelDownload,
            onRetryDownload = retryDownload,
            onSyncSettingsChange = setSyncSettings,
            onRenameDownload = renameDownload,
            onSearchEngineChange = setSearchEngine,
            onClearData = clearBrowserData,
            onHomeUrlChange = setDefaultCapsuleAddressBar,
            initialShortcutPage = pageMenuState.page.value,
            // Opened straight on a page (not Home), back from that page returns to the page menu.
            shortcutDarkMode = pageMenuState.page.value != AndroidBrowserSettingsPage.Home,
            onShortcutBackHandled = returnToCurrentPageMenuFromSystemSettings,
            onTabSelected = reopenSystemSettings,
            modifier = Modifier
                .fillMaxSize()
                .zIndex(35f),
        )
    }
}
