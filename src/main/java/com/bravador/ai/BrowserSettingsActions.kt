package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.browser.data.AndroidBrowserHistoryRepository
import com.bravador.ai.browser.data.BrowserSyncDataType
import com.bravador.ai.browser.data.JsonBrowserBookmarkRepository
import com.bravador.ai.browser.data.JsonBrowserSyncedSessionRepository
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.BookmarkFolderLabels
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsState

/**
 * The browser's data actions (the BrowserSettingsActions* extensions: bookmark the page, remove it, refresh) over the
 * stores of the profile [pageKey], written from those callers. What they load is shown through [uiState] (the page
 * menu's and settings sheet's state); [items] are the open tabs the recent-tab sections list.
 */
internal class BrowserSettingsActions(
    val uiState: MutableState<HomeWebBrowserSettingsState>,
    private val tabs: () -> List<HomeWebBrowserTab>,
    val bookmarkRepository: JsonBrowserBookmarkRepository,
    val historyRepository: AndroidBrowserHistoryRepository,
    val syncedSessionRepository: JsonBrowserSyncedSessionRepository,
    val pageKey: String,
    val onShowNotice: (String) -> Unit,
    val onSyncNudge: (BrowserSyncDataType) -> Unit,
) {
    val bookmarkFolderLabels = BookmarkFolderLabels()
    val items: List<HomeWebBrowserTab> get() = tabs()

    fun getBrowserState(): HomeWebBrowserSettingsState = uiState.value
}
