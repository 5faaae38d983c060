/*
 * Handles browser settings actions: opening the settings page, bookmarking the current tab and
 * reloading settings and bookmarks. State lives in two places. HomeWebBrowserState is changed
 * through onStateChange lambdas, while the settings state in uiState.browserState is replaced and
 * saved by updateBrowserState. Loading, bookmarking and sync run in coroutines launched on
 * coroutineScope.
 */
package com.bravador.ai

import android.content.Context
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.browser.data.AndroidBrowserHistoryRepository
import com.bravador.ai.browser.data.JsonBrowserBookmarkRepository
import com.bravador.ai.browser.data.JsonBrowserSyncedSessionRepository
import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.webbrowser.AndroidBrowserSettingsPage
import com.bravador.ai.home.webbrowser.BookmarkFolderLabels
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsState
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsStore
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Locale

internal class HomeWebBrowserSettingsActions(
    private val uiState: HomeWebBrowserPageMenuState,
    cache: TabWebViewCache,
    private val browserMenuController: BrowserMenuController,
    private val syncController: HomeWebBrowserSearchController,
    private val bookmarkRepository: WebTabResources,
    private val webBrowserHost: HomeWebBrowserSettingsStore,
    private val tabRepository: JsonBrowserBookmarkRepository,
    private val historyRepository: AndroidBrowserHistoryRepository,
    private val settingsRepository: JsonBrowserSyncedSessionRepository,
    private val bookmarkFolderLabels: BookmarkFolderLabels,
    private val state: HomeWebBrowserState,
    private val pageKey: String,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val onStateChange: (HomeWebBrowserState.() -> HomeWebBrowserState) -> Unit,
    private val onShowNotice: (String) -> Unit,
    private val onSyncNudge: (String) -> Unit,
    private val onSyncSettingsChange: (Boolean) -> Unit,
    private val onSearchHistoryChange: (List<String>) -> Unit,
    private val onCloseWebPageChatHost: (String) -> Unit,
) {
    private val stateMap = cache.webViews

    fun openBrowserSettings(
        initialPage: AndroidBrowserSettingsPage = AndroidBrowserSettingsPage.Home,
        fromPageMenu: Boolean = false,
    ) {
        // Before the settings page is chosen, the sheet is reset with its anchor cleared, search
        // fields are emptied and both menus are hidden.
        browserMenuController.resetAll(resetAnchor = true)
        syncController.clearSearchFields()
        browserMenuController.hideMenu()
        uiState.menuVisible.value = false
        // The event name depends only on whether the page is Bookmarks. The source is the page
        // menu or the toolbar, and the page name is lowercased with Locale.ROOT so the label does
        // not depend on the device locale.
        AnalyzeTracker.trackWebFeatureUsed(
            if (initialPage == AndroidBrowserSettingsPage.Bookmarks) "open_bookmarks" else "open_settings",
            if (fromPageMenu) "current_page_menu" else "browser_toolbar",
            initialPage.name.lowercase(Locale.ROOT),
        )
        uiState.settingsPage.value = initialPage
        uiState.desktopSiteEnabled.value = fromPageMenu
        // The refresh runs in a launched coroutine, so its state updates may arrive after
        // setBusy(true) has already set menuExpanded.
        refreshBrowserSettingsCoreData()
        setBusy(true)
    }

    fun addCurrentBookmark() {
        // Local HTML pages return without any notice. A tab with a missing or blank URL instead
        // shows a notice and stops.
        if (com.bravador.ai.browser.localhtml.LocalHtmlUrls.isLocalHtmlUrl(state.selectedTab()?.url)) return
        val tab = state.selectedTab()
        val urlString = tab?.url.orEmpty()
        if (urlString.isBlank()) {
            onShowNotice("当前没有可收藏的网页")
            return
        }
        coroutineScope.launch {
            val now = clientApi.nowIso()
            val entry = Bookmark(
                id = clientApi.uuid(),
                url = urlString,
                host = clientApi.host(urlString),
                domain = clientApi.host(urlString),
                iconURL = null,
                folderName = bookmarkFolderLabels.getDefaultFolderName(),
                addedAt = now,
                updatedAt = now,
            )
            // The bookmark goes into bookmarkRepository only when isDesktopBrowserApp is true, but
            // sync and the in-memory list below run in every case.
            if (WebBrowserSettingsRepository.isDesktopBrowserApp) {
                bookmarkRepository.addBookmark(
                    urlString = urlString,
                    pageTitle = tab?.title.orEmpty(),
                )
            }
            BookmarkSyncRuntime.syncIfLoggedIn(context, BookmarkSyncEvent.ChromeBookmarkCreated(bookmark = entry))
            // distinctBy keeps the first entry for each id, so an existing bookmark wins over a
            // new one with the same id. The list is then ordered newest first by addedAt, and
            // pendingPrefill is cleared.
            updateBrowserState { current -> current.copy(bookmarks = (current.bookmarks + entry).distinctBy { bookmark -> bookmark.id }.sortedByDescending(Bookmark::addedAt), pendingPrefill = null) }
            onShowNotice("已收藏当前网页")
        }
    }

    fun refreshBrowserSettingsCoreData() {
        coroutineScope.launch {
            val settings = webBrowserHost.loadSettings()
            // The first update shows the bookmarks stored with the settings. The second replaces
            // them with the repository's list once that load finishes.
            onStateChange {
                copy(searchBarPosition = settings.searchBarPosition, browserMode = settings.browserMode, baseFontSize = settings.baseFontSize, bookmarks = settings.bookmarks, favoriteSearchEngines = settings.favoriteSearchEngines, openExternalAppsInsteadOfBrowser = settings.openExternalAppsInsteadOfBrowser)
            }
            // A failing repository load gives an empty list, so the second update then shows no
            // bookmarks at all.
            val bookmarks = runCatching { bookmarkRepository.getBookmarks() }.getOrElse { emptyList() }
            onStateChange { copy(searchBarPosition = settings.searchBarPosition, browserMode = settings.browserMode, baseFontSize = settings.baseFontSize, bookmarks = bookmarks, favoriteSearchEngines = settings.favoriteSearchEngines, openExternalAppsInsteadOfBrowser = settings.openExternalAppsInsteadOfBrowser, pendingPrefill = null) }
        }
    }

    fun setBusy(value: Boolean) { uiState.menuExpanded.value = value }

    /**
     * The cast throws if uiState.browserState holds any other type, so that value must always be a
     * HomeWebBrowserSettingsState.
     */
    fun browserState(): HomeWebBrowserSettingsState = uiState.browserState.value as HomeWebBrowserSettingsState

    /**
     * The full state, lists included, stays in uiState. As a result, bookmarks added here live
     * only in memory, the repository and sync, and are not part of the saved settings.
     */
    fun updateBrowserState(action: (HomeWebBrowserSettingsState) -> HomeWebBrowserSettingsState) {
        val nextState = action(browserState())
        uiState.browserState.value = nextState
        // Lists are left out of the persisted settings.
        webBrowserHost.saveSettings(nextState.copy(bookmarks = emptyList(), history = emptyList(), recentTabSections = emptyList()))
    }
}
