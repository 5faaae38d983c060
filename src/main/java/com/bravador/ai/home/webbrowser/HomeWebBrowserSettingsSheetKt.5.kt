package com.bravador.ai.home.webbrowser

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalFocusManager
import com.bravador.ai.backgroundLuminance
import com.bravador.ai.hexColor
import com.bravador.ai.themedColor
import com.bravador.ai.home.HomeWebBrowserSearchEngine
import com.bravador.ai.home.HomeWebBrowserTab
import modifiers.invisibleClickable

@Composable
fun HomeWebBrowserSettingsSelectionMark(
    checked: Boolean,
    modifier: Modifier,
) {
    val markColor = themedColor(light = "#007AFF", dark = "#007AFF")
    val ringColor = themedColor(light = "#D9DDE7", dark = "#474747").copy(alpha = 0.82f)
    // The drawing lambda is rebuilt only when checked changes, so it keeps the colours it was
    // first built with until then.
    val drawChecked = remember(checked) {
        AndroidWebBrowserRendererLambda(
            markColor,
            ringColor,
            checked,
        )
    }
    Canvas(modifier = modifier, onDraw = drawChecked)
}

@Composable
fun HomeWebBrowserSettingsSheet(
    settingsState: HomeWebBrowserSettingsState,
    activeTabs: List<HomeWebBrowserTab>,
    currentTab: HomeWebBrowserTab?,
    onDismiss: () -> Unit,
    onOpenUrl: (String) -> Unit,
    onOpenDownloadsFolder: () -> Unit,
    onAddCurrentBookmark: () -> Unit,
    onRemoveBookmark: (String) -> Unit,
    onCreateBookmarkFolder: (String, String) -> Unit,
    onRenameBookmarkFolder: (String, String) -> Unit,
    onDeleteBookmarkFolder: (String) -> Unit,
    onDeleteHistory: (String) -> Unit,
    onDeleteDownload: (String) -> Unit,
    onOpenDownload: (String) -> Unit,
    onCancelDownload: (String) -> Unit,
    onRetryDownload: (String) -> Unit,
    onSyncSettingsChange: (String) -> Unit,
    onRenameDownload: (String, String) -> Unit,
    onSearchEngineChange: (String) -> Unit,
    onClearData: (String) -> Unit,
    onHomeUrlChange: (String) -> Unit,
    initialShortcutPage: AndroidBrowserSettingsPage?,
    shortcutDarkMode: Boolean,
    onShortcutBackHandled: () -> Unit,
    onTabSelected: (String) -> Unit,
    modifier: Modifier,
) {
    val bookmarks = settingsState.bookmarks
    // Keyed on initialShortcutPage, so a different shortcut page discards the saved page and
    // starts from the new one. Otherwise the page survives recreation. A null page means the
    // top-level settings list.
    val pageState = rememberSaveable(initialShortcutPage) {
        mutableStateOf(initialShortcutPage)
    }
    LaunchedEffect(pageState.value) {
    }
    DisposableEffect(Unit) {
        onDispose { }
    }
    val searchQuery = rememberSaveable { mutableStateOf("") }
    LaunchedEffect(searchQuery.value, pageState.value) {
        // A query made only of whitespace, such as "   ", is reset to "", while an empty or
        // non-blank query is left as typed. The check runs again whenever the query or the page
        // changes.
        if (searchQuery.value.isNotEmpty() && searchQuery.value.isBlank()) {
            searchQuery.value = ""
        }
    }
    val selectedHistoryUrls = rememberSaveable { mutableStateOf(emptyList<String>()) }
    val historyDeleteProgress = rememberSaveable { mutableStateOf(false) }
    val historyDeleteError = rememberSaveable { mutableStateOf<String?>(null) }
    val selectedRecentTabIds = rememberSaveable { mutableStateOf(emptyList<String>()) }
    val recentTabDeleteProgress = rememberSaveable { mutableStateOf(false) }
    // "root" is the folder used when no other folder has been chosen. The reset below restores it
    // whenever the sheet leaves the bookmarks page.
    val folderDraft = rememberSaveable { mutableStateOf("root") }
    val bookmarkSelectionMode = rememberSaveable { mutableStateOf(false) }
    val folderCreatePending = rememberSaveable { mutableStateOf(false) }
    val folderRenamePending = rememberSaveable { mutableStateOf(false) }
    val selectedBookmarkIndices = rememberSaveable { mutableStateOf(emptyList<Int>()) }
    val dedicatedFontSize = rememberSaveable { mutableStateOf<Float?>(null) }
    val quickTranslateLanguage = rememberSaveable { mutableStateOf("") }
    val autoTranslateDomains = rememberSaveable { mutableStateOf(emptyList<String>()) }
    val ignoreTranslateDomains = rememberSaveable { mutableStateOf(emptyList<String>()) }
    val noOp: () -> Unit = {}
    // The index is rebuilt only when the bookmarks value changes, so selected indices refer to the
    // list at the time of selection.
    val itemsByIndex = remember(bookmarks) { TabItemIndex(bookmarks) }
    val searchEngine =
        HomeWebBrowserSearchEngine.fromStorageValue(settingsState.searchEngine)
    // Branch order matters. In shortcut mode on the page it was opened with, back goes to the
    // caller even if that page is null, so onDismiss is not called in that case.
    BackHandler {
        when {
            shortcutDarkMode && pageState.value == initialShortcutPage -> onShortcutBackHandled()
            // Back from the top level closes the sheet. From any other page it returns to the top
            // level and clears that page's transient state.
            pageState.value == null -> onDismiss()
            else -> resetSettingsSheetState(
                pageState,
                searchQuery,
                folderCreatePending,
                bookmarkSelectionMode,
                folderRenamePending,
                selectedBookmarkIndices,
                folderDraft,
                null,
            )
        }
    }
    val focusManager = LocalFocusManager.current
    // A background with luminance below one half counts as dark, so 0.5 itself counts as light.
    val darkBackground = MaterialTheme.backgroundLuminance() < .5f
    val surface = themedColor("#FFFFFF", "#252525")
    val elevated = themedColor("#F7F8FA", "#010102")
    val elevated2 = themedColor("#F5F5F6", "#0B0C0F")
    val highlight = hexColor("#EEF2F6")
    val band = hexColor("#E8EDF2")
    val neutralTint = hexColor("#F0F0EE")
    val blueTint = hexColor("#E0E8EF")
    // These three pages show scrollable lists, while Home and Sync are grouped separately for the
    // content's layout.
    val isListPage = pageState.value == AndroidBrowserSettingsPage.Bookmarks ||
        pageState.value == AndroidBrowserSettingsPage.History ||
        pageState.value == AndroidBrowserSettingsPage.RecentTabs
    val isHomeOrSyncPage = pageState.value == AndroidBrowserSettingsPage.Home ||
        pageState.value == AndroidBrowserSettingsPage.Sync
    // A translucent scrim fills the screen and dismisses the sheet when tapped, and the content is
    // anchored to the bottom edge.
    BoxWithConstraints(
        modifier = modifier
            .fillMaxSize()
            .background(Color.Black.copy(alpha = .18f))
            .invisibleClickable(onDismiss, false),
        contentAlignment = Alignment.BottomCenter,
    ) {
        HomeWebBrowserSettingsSheetContent(
            darkBackground = darkBackground,
            isListPage = isListPage,
            isHomeOrSyncPage = isHomeOrSyncPage,
            focusManager = focusManager,
            ignoreTranslateDomains = ignoreTranslateDomains,
            dedicatedFontSize = dedicatedFontSize,
            quickTranslateLanguage = quickTranslateLanguage,
            onRenameBookmarkFolder = onRenameBookmarkFolder,
            onCreateBookmarkFolder = onCreateBookmarkFolder,
            autoTranslateDomains = autoTranslateDomains,
            pageState = pageState,
            elevated = elevated,
            elevated2 = elevated2,
            highlight = highlight,
            band = band,
            neutralTint = neutralTint,
            blueTint = blueTint,
            surface = surface,
            shortcutDarkMode = shortcutDarkMode,
            onShortcutBackHandled = onShortcutBackHandled,
            folderDraft = folderDraft,
            itemsByIndex = itemsByIndex,
            searchQuery = searchQuery,
            folderCreatePending = folderCreatePending,
            initialShortcutPage = initialShortcutPage,
            onDismiss = onDismiss,
            bookmarkSelectionMode = bookmarkSelectionMode,
            folderRenamePending = folderRenamePending,
            selectedBookmarkIndices = selectedBookmarkIndices,
            onOpenDownloadsFolder = onOpenDownloadsFolder,
            onTabSelected = onTabSelected,
            settingsState = settingsState,
            onHomeUrlChange = onHomeUrlChange,
            searchEngine = searchEngine,
            onDeleteDownload = onDeleteDownload,
            onOpenDownload = onOpenDownload,
            onCancelDownload = onCancelDownload,
            onRetryDownload = onRetryDownload,
            onRenameDownload = onRenameDownload,
            currentTab = currentTab,
            onAddCurrentBookmark = onAddCurrentBookmark,
            onRemoveBookmark = onRemoveBookmark,
            onDeleteBookmarkFolder = onDeleteBookmarkFolder,
            onOpenUrl = onOpenUrl,
            onDeleteHistory = onDeleteHistory,
            onSyncSettingsChange = onSyncSettingsChange,
            onSearchEngineChange = onSearchEngineChange,
            historyDeleteProgress = historyDeleteProgress,
            historyDeleteError = historyDeleteError,
            selectedRecentTabIds = selectedRecentTabIds,
            recentTabDeleteProgress = recentTabDeleteProgress,
            onClearData = onClearData,
            selectedHistoryUrls = selectedHistoryUrls,
            noOp = noOp,
            activeTabs = activeTabs,
        )
    }
}

// Switches to the target page and clears the per-page transient state.
fun resetSettingsSheetState(
    page: MutableState<AndroidBrowserSettingsPage?>,
    searchQuery: MutableState<String>,
    folderCreatePending: MutableState<Boolean>,
    bookmarkSelectionMode: MutableState<Boolean>,
    folderRenamePending: MutableState<Boolean>,
    selectedBookmarkIndices: MutableState<List<Int>>,
    folderDraft: MutableState<String>,
    targetPage: AndroidBrowserSettingsPage?,
) {
    page.value = targetPage
    searchQuery.value = ""
    folderCreatePending.value = false
    bookmarkSelectionMode.value = false
    folderRenamePending.value = false
    // Selections are cleared together with the mode flags so no stale index carries over to
    // another page.
    selectedBookmarkIndices.value = emptyList()
    // The current folder is kept only when moving to Bookmarks, so the user stays inside that
    // folder. Every other target returns the draft to "root".
    if (targetPage != AndroidBrowserSettingsPage.Bookmarks) {
        val nextFolderId = "root"
        folderDraft.value = nextFolderId
    }
}
