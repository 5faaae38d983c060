/*
 * Builds the browser settings bottom sheet. It is a column sized from the available height, with a
 * cached painted background, a header, and one page body chosen by the shared page state, plus a
 * bookmark folder name dialog shown on top. Every MutableState comes from the caller and is read
 * and written in place, so page, folderId, searchQuery and the selection states together act as
 * the sheet's navigation and selection model. The header's back action goes through
 * navigateSettingsBack, which steps up folders or leaves the page and resets its query and
 * selections. HomeWebBrowserSettingsHeaderActions sets the edit states that open the dialog, and
 * SheetBackgroundDrawer paints the background.
 */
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
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.draw.CacheDrawScope
import androidx.compose.ui.draw.DrawResult
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.navigationBarsPadding
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.HomeWebBrowserTab
import java.util.Locale
import kotlin.math.min
import app.ui.dialog.SheetDragHandle
import app.ui.dialog.bravadorInvisibleClickable

/**
 * The BoxWithConstraintsScope receiver supplies maxHeight, which drives the per-page sheet height.
 * Most parameters are caller-owned states or callbacks that are forwarded to the page bodies, the
 * header actions or the dialog.
 */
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
    bookmarkIndex: TabItemIndex,
    searchQuery: MutableState<String>,
    bookmarkSelection: MutableState<Set<String>>,
    initialPage: AndroidBrowserSettingsPage,
    onDismiss: () -> Unit,
    bookmarkEditMode: MutableState<Boolean>,
    isSelecting: MutableState<Boolean>,
    selectedItems: MutableState<List<String>>,
    onHomeAction: () -> Unit,
    onNavigate: (AndroidBrowserSettingsPage) -> Unit,
    settingsData: HomeWebBrowserSettingsState,
    onHomeOptionChange: (Boolean) -> Unit,
    searchEngine: HomeWebBrowserSearchEngine,
    onDownloadOpen: (HomeWebBrowserDownloadItem) -> Unit,
    onDownloadDelete: (HomeWebBrowserDownloadItem) -> Unit,
    onDownloadRetry: (HomeWebBrowserDownloadItem) -> Unit,
    onDownloadCancel: (HomeWebBrowserDownloadItem) -> Unit,
    onDownloadRename: (HomeWebBrowserDownloadItem, String) -> Unit,
    currentTab: HomeWebBrowserTab?,
    onAddBookmark: () -> Unit,
    onDeleteBookmarkFolder: (String) -> Unit,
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
    folderTitles: BookmarkFolderLabels,
    openTabs: List<HomeWebBrowserTab>
) {
    // The sheet takes the full height less 58dp, clamped at zero so a very short container never
    // gives a negative height; for example, a maxHeight of 700dp gives 642dp.
    val tempSheetHeight = maxOf(0.dp, maxHeight - 58.dp)
    // The instant height is capped at 520dp by comparing the raw dp values as floats.
    val tempInstantHeight = min(maxHeight.value, 520f).dp
    // Home takes the smaller of the two: at 700dp that is min(642, 520) = 520dp, and at 500dp it
    // is min(442, 500) = 442dp. The clear-data pages take 70%, so 700dp gives 490dp. Every other
    // page takes maxHeight less 60dp, so 700dp gives 640dp.
    val tempAnimatedHeight = when (page.value) {
        AndroidBrowserSettingsPage.Home -> minOf(tempSheetHeight, tempInstantHeight)
        AndroidBrowserSettingsPage.ClearData,
        AndroidBrowserSettingsPage.ClearDataTime -> maxHeight * 0.7f
        else -> maxOf(0.dp, maxHeight - 60.dp)
    }
    // Only the top corners are rounded, and the 30dp radius matches the one SheetBackgroundDrawer
    // uses for its border.
    val shape = RoundedCornerShape(topStart = 30.dp, topEnd = 30.dp)
    // Modifier order matters here. The height is set before clip and drawWithCache, so the
    // background fills the whole clipped sheet. The navigation bar inset and the paddings come
    // after the drawing, so only the children are inset while the background still paints beneath
    // the navigation bar.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .height(tempAnimatedHeight)
            .clip(shape)
            .drawWithCache(
                remember(
                    isDarkTheme, drawShadow, drawBorder,
                    sheetColorTop, sheetColorBottom, sheetColorOverlay, sheetColorHighlight,
                    sheetColorBorder, sheetColorShadow, sheetColorDarkBorder
                ) {
                    // The cached drawer is rebuilt when isDarkTheme, drawShadow, drawBorder or any
                    // of the sheet colors changes.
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
            .bravadorInvisibleClickable({ focusManager.clearFocus() }, false)
            .navigationBarsPadding()
            .padding(horizontal = 14.dp)
            .padding(top = 0.dp, bottom = 6.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // The drag handle is always the first child, whichever page is shown.
        SheetDragHandle()
        val isHomePage = page.value == AndroidBrowserSettingsPage.Home
        // Home without a search field gets no header at all, only a 20dp gap; every other case
        // draws the title header between two 8dp spacers.
        if (isHomePage && !showSearchField) {
            Spacer(modifier = Modifier.height(20.dp))
        } else {
            Spacer(modifier = Modifier.height(8.dp))
            // For Bookmarks, the title is the folderTitles label for the current folder if one
            // exists, otherwise the title of the matching item in bookmarkIndex, otherwise a fixed
            // fallback string.
            val title = when {
                isHomePage -> pageTitle(AndroidBrowserSettingsPage.Home)
                page.value == AndroidBrowserSettingsPage.Bookmarks -> {
                    val folderIdValue = folderId.value
                    folderTitles.labelFor(folderIdValue)
                        ?: bookmarkIndex.items.firstOrNull { it.id == folderIdValue }?.title
                        ?: "\u6211\u7684\u6536\u85cf"
                }
                else -> pageTitle(page.value)
            }
            // On Home, back simply calls onClose. Elsewhere the lambda captures the state objects
            // themselves, so navigateSettingsBack reads their current values at tap time rather
            // than the values from this composition.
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
            // Home and Sync never show a back button; every other page does.
            val showBackButton = when (page.value) {
                AndroidBrowserSettingsPage.Home,
                AndroidBrowserSettingsPage.Sync -> false
                else -> true
            }
            // Where no back button shows, the header's button closes the sheet.
            header(title, onBack, isAtInitialPage || !showBackButton, false, false) {
                // The header actions receive the same state objects as the page bodies, so their
                // select, done, delete and new-folder taps change what the pages below display.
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
            // This spacer separates the header from the page body on every page that draws a
            // header.
            Spacer(modifier = Modifier.height(8.dp))
        }
        // Exactly one page body is composed per page value. The list pages take
        // Modifier.weight(1f) so they fill the column height left below the header.
        when (page.value) {
            // Each Home callback is remembered with its source callbacks as keys, so the lambdas
            // stay the same across recompositions until onNavigate or onHomeAction changes. The
            // downloads entry runs onHomeAction before it navigates.
            AndroidBrowserSettingsPage.Home -> HomeWebBrowserSettingsHomePage(
                remember(onHomeAction, onNavigate) { { onHomeAction(); onNavigate(AndroidBrowserSettingsPage.Downloads) } },
                remember(onNavigate) { { onNavigate(AndroidBrowserSettingsPage.Bookmarks) } },
                remember(onNavigate) { { onNavigate(AndroidBrowserSettingsPage.History) } },
                remember(onNavigate) { { onNavigate(AndroidBrowserSettingsPage.Sync) } },
                settingsData.pinchEnabled,
                onHomeOptionChange,
                searchEngine,
                remember(onNavigate) { { onNavigate(AndroidBrowserSettingsPage.SearchEngine) } },
                remember(onNavigate) { { onNavigate(AndroidBrowserSettingsPage.RecentTabs) } },
                remember(onNavigate) { { onNavigate(AndroidBrowserSettingsPage.ClearData) } }
            )

            // The Sync page receives only the current sync settings and the callback that reports
            // a change.
            AndroidBrowserSettingsPage.Sync -> HomeWebBrowserSettingsSyncPage(settingsData.syncSettings, onSyncSettingsChange)

            // The clear-data page: its range card opens the time range page, back returns home, done clears the
            // chosen range and closes the sheet.
            AndroidBrowserSettingsPage.ClearData -> HomeWebBrowserSettingsClearDataPage(
                clearRange.value,
                { onNavigate(AndroidBrowserSettingsPage.ClearDataTime) },
                { onNavigate(AndroidBrowserSettingsPage.Home) },
                clearHistory.value,
                { clearHistory.value = it },
                clearCache.value,
                { clearCache.value = it },
                clearCookies.value,
                { clearCookies.value = it },
                clearFormData.value,
                { clearFormData.value = it },
                {
                    // Only the range goes to onClearData. The four category flags are held in the
                    // caller-owned clearHistory, clearCache, clearCookies and clearFormData
                    // states, which the page toggles directly. onDismiss then closes the sheet
                    // immediately after.
                    onClearData(clearRange.value)
                    onDismiss()
                }
            )

            // Picking a range returns to the clear-data page.
            AndroidBrowserSettingsPage.ClearDataTime -> HomeWebBrowserSettingsClearTimePage(clearRange.value) { range ->
                clearRange.value = range
                // The range is stored before navigating, so the clear-data page shows the newly
                // picked range when it recomposes.
                onNavigate(AndroidBrowserSettingsPage.ClearData)
            }

            // A tap opens the page, or while selecting marks it; a long press starts selecting.
            AndroidBrowserSettingsPage.History -> HomeWebBrowserSettingsHistoryPage(
                settingsData.history,
                searchQuery.value,
                { item ->
                    if (isSelecting.value) {
                        // Selection is keyed by URL and works as a toggle. With [a] selected,
                        // tapping a gives [] and then tapping b gives [b]. History entries that
                        // share a URL are therefore selected and shown as selected together.
                        selectedItems.value = if (item.url in selectedItems.value) selectedItems.value - item.url else selectedItems.value + item.url
                    } else {
                        onOpenUrl(item.url)
                    }
                },
                { item ->
                    isSelecting.value = true
                    // A long press only appends a URL that is not already present, which keeps the
                    // selection list free of duplicates.
                    if (item.url !in selectedItems.value) selectedItems.value = selectedItems.value + item.url
                },
                isSelecting.value,
                settingsData.history.filter { it.url in selectedItems.value },
                { item -> onOpenUrl(item.url) },
                {
                    // Bulk delete passes the selected URLs first, then empties the selection and
                    // leaves selecting mode, so the header goes back to showing its select action.
                    onDeleteHistory(selectedItems.value)
                    selectedItems.value = emptyList()
                    isSelecting.value = false
                },
                { item -> onDeleteHistory(listOf(item.url)) },
                Modifier.weight(1f)
            )

            AndroidBrowserSettingsPage.Bookmarks -> {
                val currentFolderId = folderId.value
                // With no current tab, or a tab without a URL, isBookmarked is false. The match
                // ignores case and skips folder items.
                val tabUrl = currentTab?.url
                // Whether the current tab's address is already bookmarked.
                val isBookmarked = tabUrl?.let { url -> bookmarkIndex.items.any { !it.isFolder && it.url.equals(url, ignoreCase = true) } }
                    ?: false
                // Opening a folder only rewrites folderId, which changes both the listed folder
                // and the header title. Single deletes are wrapped in a one-item list, and renames
                // are forwarded by bookmark id.
                bookmarksPage(
                    bookmarkIndex,
                    currentFolderId,
                    currentTab,
                    isBookmarked,
                    searchQuery.value,
                    { folderId.value = it },
                    onAddBookmark,
                    { id -> onDeleteBookmarks(listOf(id)) },
                    { bookmark, title -> onRenameBookmark(bookmark.id, title) },
                    onDeleteBookmarkFolder,
                    onOpenUrl,
                    { parentId ->
                        editMode.value = "create"
                        // The parent comes from the page rather than from folderId, and setting
                        // editMode to create is what makes the folder dialog appear below.
                        editParentId.value = parentId
                        editText.value = ""
                    },
                    Modifier.weight(1f)
                )
            }

            // Downloads are filtered locally against the shared search query before they are
            // handed to the list.
            AndroidBrowserSettingsPage.Downloads -> {
                val query = searchQuery.value
                // The query is trimmed and lowercased with Locale.ROOT, and a blank query keeps
                // every item. For example, the query " PDF " becomes "pdf", which matches the file
                // name Report.pdf or any URL containing pdf.
                val filtered = settingsData.downloads.filter { item ->
                    val normalizedQuery = query.trim().lowercase(Locale.ROOT)
                    normalizedQuery.isEmpty() ||
                        item.fileName.lowercase(Locale.ROOT).contains(normalizedQuery) ||
                        item.url.lowercase(Locale.ROOT).contains(normalizedQuery)
                }
                // The filtered result is copied into an ArrayList before it is passed to the
                // downloads list.
                HomeWebBrowserDownloadsContent(
                    ArrayList(filtered),
                    onDownloadOpen,
                    onDownloadCancel,
                    onDownloadRetry,
                    onDownloadDelete,
                    Modifier.weight(1f),
                    onDownloadRename
                )
            }

            // The search engine page shows the current engine and reports a new choice through
            // onSearchEngineSelect.
            AndroidBrowserSettingsPage.SearchEngine -> HomeWebBrowserSettingsSearchEnginePage(searchEngine, onSearchEngineSelect)

            // Recent tabs page; falls back to entries built from the open tabs
            AndroidBrowserSettingsPage.RecentTabs -> {
                // When settingsData has no recent tab sections, the sections are built from the
                // open tabs with a null second argument.
                val entries = settingsData.recentTabSections.ifEmpty { HomeWebBrowserUtils.buildSearchSections(openTabs, null) }
                // A tap and the second item callback both just open the item's URL.
                HomeWebBrowserSettingsRecentTabsPage(
                    entries,
                    searchQuery.value,
                    { item -> onOpenUrl(item.url) },
                    { item -> onOpenUrl(item.url) },
                    Modifier.weight(1f)
                )
            }
        }
    }
    // The dialog is shown for any non-null editMode. Only the exact value "edit" renames the
    // target; any other value creates a folder under editParentId.
    if (editMode.value != null) {
        // Closing the editor resets the mode, the target and the text, but leaves editParentId
        // unchanged.
        val closeEditor = {
            editMode.value = null
            editTargetId.value = null
            editText.value = ""
        }
        // The first argument is true for every mode except edit, so the dialog treats any other
        // value as creating a folder.
        HomeWebBrowserBookmarkFolderDialog(
            editMode.value != "edit",
            editText.value,
            { editText.value = it },
            closeEditor,
            {
                // Surrounding spaces are trimmed from the name before it is passed on.
                val name = editText.value.trim()
                val target = editTargetId.value
                // An edit mode with a null target does not rename; it falls through to creating a
                // folder under editParentId.
                if (editMode.value == "edit" && target != null) onRenameBookmark(target, name) else onCreateFolder(editParentId.value, name)
                // The editor closes after the callback has run, whichever branch was taken.
                closeEditor()
            }
        )
    }
}

/**
 * Back from a settings page: inside a bookmark subfolder it steps up to the parent folder; on the page the sheet
 * was opened with (other than Home) it closes the sheet; otherwise it goes to the page above (the time range
 * returns to clear data, the rest to Home) and drops the page's query and selections.
 */
internal fun navigateSettingsBack(
    bookmarkIndex: TabItemIndex,
    initialPage: AndroidBrowserSettingsPage,
    onDismiss: () -> Unit,
    page: MutableState<AndroidBrowserSettingsPage>,
    folderId: MutableState<String>,
    searchQuery: MutableState<String>,
    bookmarkSelection: MutableState<Set<String>>,
    bookmarkEditMode: MutableState<Boolean>,
    isSelecting: MutableState<Boolean>,
    selectedItems: MutableState<List<String>>,
) {
    // Inside a subfolder, back moves to the item's parentId. A missing item or an empty parentId
    // falls back to root, so a folder whose parentId is f1 goes to f1, and one whose parentId is
    // empty goes to root. The page, the query and the edit mode are all kept.
    if (page.value == AndroidBrowserSettingsPage.Bookmarks && folderId.value != "root") {
        folderId.value = bookmarkIndex.findById(folderId.value)?.parentId?.takeIf { it.isNotEmpty() } ?: "root"
        bookmarkSelection.value = emptySet()
        return
    }
    // This branch closes the sheet without resetting any state, so the caller's states still hold
    // the page's last values.
    if (initialPage != AndroidBrowserSettingsPage.Home && page.value == initialPage) {
        onDismiss()
        return
    }
    // Only the time range page returns to clear data; every other page returns to Home.
    page.value = if (page.value == AndroidBrowserSettingsPage.ClearDataTime) AndroidBrowserSettingsPage.ClearData else AndroidBrowserSettingsPage.Home
    // Leaving a page clears its search text, both selection sets, bookmark editing and selecting
    // mode, and resets the folder to root, so the next page opens fresh.
    searchQuery.value = ""
    bookmarkSelection.value = emptySet()
    bookmarkEditMode.value = false
    isSelecting.value = false
    selectedItems.value = emptyList()
    folderId.value = "root"
}

/**
 * The header's trailing actions: on History, select/done (done drops the selection); on Bookmarks, a new folder in
 * the current one, or while editing, delete the marked bookmarks and done.
 */
@Composable
internal fun RowScope.HomeWebBrowserSettingsHeaderActions(
    isSelecting: MutableState<Boolean>,
    selectedItems: MutableState<List<String>>,
    bookmarkEditMode: MutableState<Boolean>,
    isDarkTheme: Boolean,
    bookmarkIndex: TabItemIndex,
    bookmarkSelection: MutableState<Set<String>>,
    page: MutableState<AndroidBrowserSettingsPage>,
    searchQuery: MutableState<String>,
    folderId: MutableState<String>,
    editMode: MutableState<String?>,
    editTargetId: MutableState<String?>,
    editParentId: MutableState<String>,
    editText: MutableState<String>,
    onDeleteBookmarks: (List<String>) -> Unit,
) {
    // These are fixed text colors for the action labels in the dark and light themes.
    val color = if (isDarkTheme) Color(0xFFF7F8F8) else Color(0xFF111217)
    @Composable
    fun action(label: String, onClick: () -> Unit) {
        // The padding sits after clickable, so the 8dp horizontal padding is part of the tap area.
        Text(label, color = color, fontSize = 15.sp, fontWeight = FontWeight.SemiBold, modifier = Modifier.clickable(onClick = onClick).padding(horizontal = 8.dp))
    }
    when (page.value) {
        // On History, the action toggles selecting mode; its done action also empties the selected
        // URLs.
        AndroidBrowserSettingsPage.History -> if (isSelecting.value) {
            action("完成") {
                isSelecting.value = false
                selectedItems.value = emptyList()
            }
        } else {
            action("选择") { isSelecting.value = true }
        }
        AndroidBrowserSettingsPage.Bookmarks -> if (bookmarkEditMode.value) {
            // Selected ids that no longer exist in bookmarkIndex are dropped. This keeps stale ids
            // out of the delete call, and the delete action is hidden when nothing valid remains.
            val marked = bookmarkSelection.value.filter { bookmarkIndex.findById(it) != null }
            if (marked.isNotEmpty()) action("删除") {
                onDeleteBookmarks(marked)
                bookmarkSelection.value = emptySet()
            }
            action("完成") {
                bookmarkEditMode.value = false
                bookmarkSelection.value = emptySet()
            }
        } else if (searchQuery.value.isBlank()) {
            action("新建文件夹") {
                // Clearing editTargetId ensures the dialog creates a folder in the current folder
                // instead of renaming a previous target.
                editMode.value = "create"
                editTargetId.value = null
                editParentId.value = folderId.value
                editText.value = ""
            }
        }
        else -> Unit
    }
}

/**
 * The sheet's background: a top-to-bottom gradient, the overlay tint over list pages (drawShadow) and a hairline
 * border on Home and Sync (drawBorder; the dark border in the dark theme).
 */
internal class SheetBackgroundDrawer(
    private val top: Color,
    private val bottom: Color,
    private val overlay: Color,
    private val highlight: Color,
    private val border: Color,
    private val shadow: Color,
    private val isDarkTheme: Boolean,
    private val darkBorder: Color,
    private val drawShadow: Boolean,
    private val drawBorder: Boolean,
) : (CacheDrawScope) -> DrawResult {
    /**
     * The gradient is built once per cache pass, and onDrawBehind paints it beneath the sheet's
     * children on every draw.
     */
    override fun invoke(scope: CacheDrawScope): DrawResult {
        // The gradient has three stops. In the dark theme the middle stop repeats bottom; the
        // highlight color appears only in the light theme.
        val gradient = Brush.verticalGradient(listOf(top, if (isDarkTheme) bottom else highlight, bottom))
        return scope.onDrawBehind {
            drawRect(gradient)
            // The overlay is drawn at half alpha whatever alpha the overlay color had, because
            // copy replaces the alpha.
            if (drawShadow) drawRect(overlay.copy(alpha = 0.5f))
            if (drawBorder) {
                // The border is a 1dp stroke with the same 30dp radius as the sheet's clip shape.
                drawRoundRect(if (isDarkTheme) darkBorder else border, cornerRadius = CornerRadius(30.dp.toPx()), style = Stroke(1.dp.toPx()))
            } else {
                // Without a border, a 1dp line in the shadow color at 20% alpha is drawn along the
                // top edge only.
                drawRect(shadow.copy(alpha = 0.2f), size = size.copy(height = 1.dp.toPx()))
            }
        }
    }
}
