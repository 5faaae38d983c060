package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.drawWithCache
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import com.bravador.ai.applyInsetsPadding
import com.bravador.ai.chat.rendering.ui.DialogConfirmAction
import com.bravador.ai.chat.urlKey
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.HomeWebBrowserTabItem
import java.util.Locale
import kotlin.math.min
import app.ui.dialog.HomeWebBrowserSettingsHeader
import app.ui.dialog.noRippleClickable

@Composable
internal fun BoxWithConstraintsScope.HomeWebBrowserSettingsSheetContent(
    isDarkTheme: Boolean,
    drawShadow: Boolean,
    drawBorder: Boolean,
    focusManager: FocusManager,
    editText: MutableState<String>,
    editMode: MutableState<String?>,
    editTargetId: MutableState<String?>,
    onRenameBookmark: (String, String) -> Unit,
    onCreateFolder: (String, String) -> Unit,
    editParentId: MutableState<String>,
    page: MutableState<AndroidBrowserSettingsPage>,
    sheetColorTop: Color,
    sheetColorBottom: Color,
    sheetColorOverlay: Color,
    sheetColorHighlight: Color,
    sheetColorBorder: Color,
    sheetColorShadow: Color,
    sheetColorDarkBorder: Color,
    showSearchField: Boolean,
    onClose: () -> Unit,
    folderId: MutableState<String>,
    bookmarkIndex: BookmarkIndex,
    searchQuery: MutableState<String>,
    bookmarkSelection: MutableState<Set<String>>,
    initialPage: AndroidBrowserSettingsPage,
    onDismiss: () -> Unit,
    bookmarkEditMode: MutableState<Boolean>,
    isSelecting: MutableState<Boolean>,
    selectedItems: MutableState<List<String>>,
    onHomeAction: () -> Unit,
    onNavigate: (AndroidBrowserSettingsPage) -> Unit,
    settingsData: HomeWebBrowserSettingsData,
    onHomeOptionChange: (Boolean) -> Unit,
    searchEngine: HomeWebBrowserSearchEngine,
    onDownloadOpen: (HomeWebBrowserDownloadItem) -> Unit,
    onDownloadDelete: (HomeWebBrowserDownloadItem) -> Unit,
    onDownloadRetry: (HomeWebBrowserDownloadItem) -> Unit,
    onDownloadCancel: (HomeWebBrowserDownloadItem) -> Unit,
    onDownloadRename: (HomeWebBrowserDownloadItem, String) -> Unit,
    currentTab: HomeWebBrowserTabItem?,
    onAddBookmark: () -> Unit,
    onBookmarkClick: (BookmarkItem) -> Unit,
    onDeleteBookmarks: (List<String>) -> Unit,
    onOpenUrl: (String) -> Unit,
    onDeleteHistory: (List<String>) -> Unit,
    onSyncSettingsChange: (Boolean) -> Unit,
    onSearchEngineSelect: (HomeWebBrowserSearchEngine) -> Unit,
    clearHistory: MutableState<Boolean>,
    clearCache: MutableState<Boolean>,
    clearCookies: MutableState<Boolean>,
    clearFormData: MutableState<Boolean>,
    onClearData: (HomeWebBrowserClearDataRange) -> Unit,
    clearRange: MutableState<HomeWebBrowserClearDataRange>,
    folderTitles: BookmarkFolderTitles,
    openTabs: List<HomeWebBrowserTabItem>
) {
    // Every page height is clamped to at least 0dp, so a very short container never yields a
    // negative height. Home uses the smaller of (maxHeight - 58dp) and a 520dp cap. With maxHeight
    // 800dp, Home is 520dp, the clear-data pages are 560dp and other pages are 740dp. With
    // maxHeight 400dp, Home is 342dp.
    val tempSheetHeight = maxOf(0.dp, maxHeight - 58.dp)
    val tempInstantHeight = min(maxHeight.value, 520f).dp
    val tempAnimatedHeight = when (page.value) {
        AndroidBrowserSettingsPage.Home -> minOf(tempSheetHeight, tempInstantHeight)
        AndroidBrowserSettingsPage.ClearData,
        AndroidBrowserSettingsPage.ClearDataTime -> maxHeight * 0.7f
        else -> maxOf(0.dp, maxHeight - 60.dp)
    }
    val shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(tempAnimatedHeight)
            .clip(shape)
            .drawWithCache(
                remember(isDarkTheme, drawShadow, drawBorder) {
                    // The cached drawer is rebuilt only when isDarkTheme, drawShadow or drawBorder
                    // changes. Passing new sheet colors alone keeps drawing with the colors
                    // captured earlier.
                    SheetBackgroundDrawer(
                        sheetColorTop,
                        sheetColorBottom,
                        sheetColorOverlay,
                        sheetColorHighlight,
                        sheetColorBorder,
                        sheetColorShadow,
                        isDarkTheme,
                        sheetColorDarkBorder,
                        drawShadow,
                        drawBorder
                    )
                }
            )
            // Tapping the sheet background dismisses the keyboard.
            .noRippleClickable({ focusManager.clearFocus() }, false, 0)
            .applyInsetsPadding()
            .padding(horizontal = 14.dp)
            .padding(top = 0.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        HomeWebBrowserSettingsHeader(null)
        val isHomePage = page.value == AndroidBrowserSettingsPage.Home
        // Home without a search field shows no title row, only a 20dp gap. Every other case gets
        // the header with 8dp spacing above and below.
        if (isHomePage && !showSearchField) {
            Spacer(modifier = Modifier.height(20.dp))
        } else {
            Spacer(modifier = Modifier.height(8.dp))
            val title = when {
                isHomePage -> settingsPageTitle(AndroidBrowserSettingsPage.Home)
                page.value == AndroidBrowserSettingsPage.Bookmarks -> {
                    // The title is taken from folderTitles first, then from a bookmark whose id
                    // equals the folder id, and only then from the fixed literal.
                    val folderIdValue = folderId.value
                    folderTitles.titleFor(folderIdValue)
                        ?: bookmarkIndex.bookmarks.firstOrNull { it.id == folderIdValue }?.title
                        ?: "\u6211\u7684\u6536\u85cf"
                }
                else -> settingsPageTitle(page.value)
            }
            // On Home, back closes the sheet outright. Other pages step back through
            // navigateSettingsBack, which also receives the search, selection and edit state.
            val onBack: () -> Unit = if (page.value == AndroidBrowserSettingsPage.Home) {
                onClose
            } else {
                {
                    navigateSettingsBack(
                        bookmarkIndex,
                        initialPage,
                        onDismiss,
                        page,
                        folderId,
                        searchQuery,
                        bookmarkSelection,
                        bookmarkEditMode,
                        isSelecting,
                        selectedItems
                    )
                }
            }
            // True when the sheet was opened directly on this page (bookmarks only at the root folder).
            val isAtInitialPage = page.value != AndroidBrowserSettingsPage.Home &&
                initialPage != AndroidBrowserSettingsPage.Home &&
                page.value == initialPage &&
                (page.value != AndroidBrowserSettingsPage.Bookmarks || folderId.value == "root")
            // Home and Sync never show a back button, even though onBack is still passed to the
            // header.
            val showBackButton = when (page.value) {
                AndroidBrowserSettingsPage.Home,
                AndroidBrowserSettingsPage.Sync -> false
                else -> true
            }
            HomeWebBrowserSettingsHeaderContent(title, onBack, isAtInitialPage, isDarkTheme, showBackButton) {
                HomeWebBrowserSettingsHeaderActions(
                    isSelecting,
                    selectedItems,
                    bookmarkEditMode,
                    isDarkTheme,
                    bookmarkIndex,
                    bookmarkSelection,
                    page,
                    searchQuery,
                    folderId,
                    editMode,
                    editTargetId,
                    editParentId,
                    editText,
                    onDeleteBookmarks
                )
            }
            Spacer(modifier = Modifier.height(8.dp))
        }
        // Branches are matched on the enum ordinal, and some use bare numbers, so those numbers
        // must follow the declaration order of AndroidBrowserSettingsPage. Reordering or inserting
        // enum entries sends pages to the wrong branch, or to the throwing else branch.
        when (page.value.ordinal) {
            // Each action is wrapped in remember so the same instance is reused across
            // recompositions until onHomeAction or onNavigate changes.
            AndroidBrowserSettingsPage.Home.ordinal -> HomeWebBrowserSettingsHomePage(
                remember(onHomeAction, onNavigate) { HomeSettingsAction(onHomeAction, onNavigate) },
                remember(onNavigate) { HomeSettingsAction(onNavigate, 7) },
                remember(onNavigate) { HomeSettingsAction(onNavigate, 8) },
                remember(onNavigate) { HomeSettingsAction(onNavigate, 9) },
                settingsData.isHomeOptionEnabled,
                onHomeOptionChange,
                searchEngine,
                remember(onNavigate) { HomeSettingsAction(onNavigate, 10) },
                remember(onNavigate) { HomeSettingsAction(onNavigate, 11) },
                remember(onNavigate) { HomeSettingsAction(onNavigate, 5) }
            )

            // Sync page
            4 -> HomeWebBrowserSettingsSyncPage(settingsData.syncSettings, onSyncSettingsChange)

            AndroidBrowserSettingsPage.ClearData.ordinal -> clearDataPage(
                clearRange.value,
                remember(page, searchQuery, bookmarkEditMode, bookmarkSelection, isSelecting, selectedItems, folderId) {
                    ClearDataPageAction(
                        page,
                        searchQuery,
                        bookmarkEditMode,
                        bookmarkSelection,
                        isSelecting,
                        selectedItems,
                        folderId
                    )
                },
                clearHistory.value,
                { clearHistory.value = it },
                clearCache.value,
                { clearCache.value = it },
                clearCookies.value,
                { clearCookies.value = it },
                clearFormData.value,
                { clearFormData.value = it },
                remember(onClearData, clearRange, clearHistory, clearCache, clearCookies, clearFormData, onDismiss) {
                    // This action is rebuilt whenever onClearData or onDismiss changes, so it
                    // never invokes a stale callback.
                    ClearDataPageAction(
                        onClearData,
                        onDismiss,
                        clearRange,
                        clearHistory,
                        clearCache,
                        clearCookies,
                        clearFormData
                    )
                }
            )

            AndroidBrowserSettingsPage.ClearDataTime.ordinal -> clearTimePage(
                clearRange.value,
                remember(
                    clearRange,
                    page,
                    searchQuery,
                    bookmarkEditMode,
                    bookmarkSelection,
                    isSelecting,
                    selectedItems,
                    folderId
                ) {
                    ClearRangeSelectAction(
                        clearRange,
                        page,
                        searchQuery,
                        bookmarkEditMode,
                        bookmarkSelection,
                        isSelecting,
                        selectedItems,
                        folderId
                    )
                }
            )

            // History page
            3 -> historyPage(
                settingsData.historyEntries,
                searchQuery.value,
                { searchQuery.value = it },
                onDeleteHistory,
                isSelecting.value,
                selectedItems.value,
                { selectedItems.value = it },
                remember(selectedItems, onDeleteHistory, isSelecting) {
                    androidx.compose.foundation.lazy.l(onDeleteHistory, 22, selectedItems, isSelecting) as () -> Unit
                },
                onOpenUrl,
                Modifier.weight(1f)
            )

            AndroidBrowserSettingsPage.Bookmarks.ordinal -> {
                val currentFolderId = folderId.value
                val tabUrl = currentTab?.url
                // Whether the current tab's address is already bookmarked.
                val isBookmarked = tabUrl?.let { urlKey(it) }
                    ?.let { bookmarkIndex.urlKeys.contains(it.lowercase(Locale.ROOT)) }
                    ?: false
                HomeWebBrowserSettingsBookmarksPage(
                    bookmarkIndex,
                    currentFolderId,
                    currentTab,
                    isBookmarked,
                    searchQuery.value,
                    { searchQuery.value = it },
                    onAddBookmark,
                    onBookmarkClick,
                    onRenameBookmark,
                    onDeleteBookmarks,
                    { folderId.value = it },
                    onOpenUrl,
                    Modifier.weight(1f)
                )
            }

            // Downloads page
            1 -> {
                val query = searchQuery.value
                // Normalization runs once per item inside the filter. A blank or whitespace-only
                // query keeps every download. Otherwise the match is a case-insensitive substring
                // test on either the file name or the URL, so "  PDF " matches "report.pdf".
                val filtered = settingsData.downloads.filter { item ->
                    val normalizedQuery = query.trim().lowercase(Locale.ROOT)
                    normalizedQuery.isEmpty() ||
                        item.fileName.lowercase(Locale.ROOT).contains(normalizedQuery) ||
                        item.url.lowercase(Locale.ROOT).contains(normalizedQuery)
                }
                settingsDownloadsPage(
                    filtered,
                    searchQuery.value,
                    { searchQuery.value = it },
                    onDownloadOpen,
                    onDownloadDelete,
                    onDownloadRetry,
                    onDownloadCancel,
                    onDownloadRename
                )
            }

            // Search engine page
            5 -> HomeWebBrowserSettingsSearchEnginePage(searchEngine, onSearchEngineSelect)

            // Recent tabs page; falls back to entries built from the open tabs
            6 -> {
                // Open tabs are used only when settingsData has no recent entries. A non-empty
                // list is shown as is, without merging in the open tabs.
                val entries = settingsData.recentEntries.ifEmpty { buildRecentEntries(openTabs, null) }
                HomeWebBrowserSettingsRecentTabsPage(
                    entries,
                    searchQuery.value,
                    { searchQuery.value = it },
                    onOpenUrl,
                    Modifier.weight(1f)
                )
            }

            else -> throw NoWhenBranchMatchedException()
        }
    }
    // The dialog is shown for any non-null editMode. Only the exact value "edit" sets the rename
    // flag, and any other non-null value passes false.
    if (editMode.value != null) {
        SettingsEditDialog(
            editMode.value == "edit",
            editText.value,
            { editText.value = it },
            remember(editMode, editTargetId, editText) {
                // Dismiss and confirm are keyed on the same state holders they mutate, so the
                // dialog keeps stable actions while it is open.
                DialogDismissAction(editMode, editTargetId, editText, 0)
            },
            remember(editText, editMode, editTargetId, onRenameBookmark, onCreateFolder, editParentId) {
                DialogConfirmAction(onCreateFolder, editText, editMode, editTargetId, onRenameBookmark, editParentId, 3)
            }
        )
    }
}
