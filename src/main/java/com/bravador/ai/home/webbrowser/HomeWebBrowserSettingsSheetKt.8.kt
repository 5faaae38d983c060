package com.bravador.ai.home.webbrowser

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.dp
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.themedColor

@Composable
fun bookmarkItemRow(
    bookmark: HomeWebBrowserBookmarkItem,
    subtitle: String,
    onOpen: () -> Unit,
    onToggleSelect: () -> Unit,
    modifier: Modifier
) {
    // Folders get a text glyph; other items get the site icon at 14 dp.
    val leading: (@Composable () -> Unit)? = if (bookmark.isFolder) {
        { BasicText("▣") }
    } else {
        { bookmarkSiteIcon(bookmark, Modifier.size(14.dp)) }
    }
    HomeWebBrowserSettingsItemRow(
        // The text icon is only used when there is no leading content.
        if (leading == null) (if (bookmark.isFolder) "▣" else "☆") else null,
        leading,
        bookmark.title,
        subtitle,
        "",
        onOpen,
        onToggleSelect,
        null,
        450,
        if (bookmark.isFolder) 13 else 14,
        0,
        null,
        70,
        26,
        22,
        0,
        0,
        bookmark.isFolder,
        null,
        false,
        modifier
    )
}


@Composable
fun chevron(modifier: Modifier) {
    val color = themedColor("#000000", "#FFFFFF")
    Canvas(modifier) {
        val strokeWidth = 2.dp.toPx()
        // Draws a right-pointing chevron from the top left, to the middle right, to the bottom
        // left, all as fractions of the canvas so it scales with the modifier size.
        drawLine(color, Offset(size.width * 0.25f, size.height * 0.08f), Offset(size.width * 0.74f, size.height * 0.5f), strokeWidth, cap = StrokeCap.Round)
        drawLine(color, Offset(size.width * 0.74f, size.height * 0.5f), Offset(size.width * 0.25f, size.height * 0.92f), strokeWidth, cap = StrokeCap.Round)
    }
}

@Composable
fun trashIcon(color: Color, modifier: Modifier) {
    Canvas(modifier) {
        // Only this Stroke's width is used; each line sets its own round cap.
        val stroke = Stroke(width = 1.45f.dp.toPx(), cap = StrokeCap.Round)
        drawLine(color, Offset(size.width * 0.24f, size.height * 0.33f), Offset(size.width * 0.76f, size.height * 0.33f), stroke.width, StrokeCap.Round)
        drawLine(color, Offset(size.width * 0.42f, size.height * 0.18f), Offset(size.width * 0.58f, size.height * 0.18f), stroke.width, StrokeCap.Round)
        drawLine(color, Offset(size.width * 0.34f, size.height * 0.33f), Offset(size.width * 0.38f, size.height * 0.81f), stroke.width, StrokeCap.Round)
        drawLine(color, Offset(size.width * 0.66f, size.height * 0.33f), Offset(size.width * 0.62f, size.height * 0.81f), stroke.width, StrokeCap.Round)
        drawLine(color, Offset(size.width * 0.38f, size.height * 0.81f), Offset(size.width * 0.62f, size.height * 0.81f), stroke.width, StrokeCap.Round)
        drawLine(color, Offset(size.width * 0.42f, size.height * 0.51f), Offset(size.width * 0.42f, size.height * 0.72f), stroke.width, StrokeCap.Round)
        drawLine(color, Offset(size.width * 0.58f, size.height * 0.51f), Offset(size.width * 0.58f, size.height * 0.72f), stroke.width, StrokeCap.Round)
    }
}

@Composable
fun bookmarkSiteIcon(bookmark: HomeWebBrowserBookmarkItem, modifier: Modifier) {
    HomeWebBrowserSettingsSiteIcon(
        title = bookmark.title,
        url = bookmark.url,
        modifier = modifier
    )
}

// Maps a point (x, y) scaled by [scale] onto the origin (originX, originY).
fun scaledOffset(originX: Float, scale: Float, originY: Float, x: Float, y: Float): Offset =
    Offset(x * scale + originX, y * scale + originY)

@Composable
fun bookmarksPage(
    index: HomeWebBrowserBookmarkIndex,
    groupId: String,
    activeTab: HomeWebBrowserTab?,
    showSearch: Boolean,
    query: String,
    onGroupSelected: (String) -> Unit,
    onOpenSearch: () -> Unit,
    onDeleteBookmark: (String) -> Unit,
    onRenameBookmark: (HomeWebBrowserBookmarkItem, String) -> Unit,
    onDeleteFolder: (String) -> Unit,
    onOpenUrl: (String) -> Unit,
    onAddFolder: (String) -> Unit,
    modifier: Modifier
) {
    // Selection survives configuration changes; null means no row is selected.
    val selectedBookmarkId = rememberSaveable { mutableStateOf<String?>(null) }
    val bookmarkDeleteId = rememberSaveable { mutableStateOf<String?>(null) }
    // Unlike the other state here this is plain remember, so the rename dialog closes when the
    // activity is recreated, while the edited title is kept.
    val bookmarkEditItem = remember { mutableStateOf<HomeWebBrowserBookmarkItem?>(null) }
    val bookmarkEditTitle = rememberSaveable { mutableStateOf("") }

    // Recomputed only when index, groupId or query change. A blank query shows the group's items,
    // or an empty list for an unknown group. Otherwise all items are searched case-insensitively
    // by title or URL, stopping after 500 matches.
    val bookmarks = remember(index, groupId, query) {
        if (query.isBlank()) {
            index.itemsByGroup[groupId] ?: emptyList()
        } else {
            index.items.asSequence().filter {
                it.title.contains(query, true) || it.url.contains(query, true)
            }.take(500).toList()
        }
    }

    // The confirm dialog shows only while the pending item is in the current list, so changing the
    // group or the query hides it without clearing bookmarkDeleteId.
    val pendingDeleteBookmark = bookmarks.firstOrNull { it.id == bookmarkDeleteId.value }

    LazyColumn(
        modifier = modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(0.dp)
    ) {
        items(bookmarks) { bookmark ->
            // A long press selects a row; tapping the selected row starts renaming it.
            bookmarkItemRow(
                bookmark = bookmark,
                subtitle = if (bookmark.isFolder) "" else bookmark.url,
                onOpen = {
                    when {
                        // This check must come first: tapping an already selected folder opens the
                        // rename dialog instead of entering the folder.
                        selectedBookmarkId.value == bookmark.id -> {
                            bookmarkEditItem.value = bookmark
                            bookmarkEditTitle.value = bookmark.title
                        }
                        bookmark.isFolder -> onGroupSelected(bookmark.id)
                        else -> onOpenUrl(bookmark.url)
                    }
                },
                onToggleSelect = {
                    selectedBookmarkId.value = if (selectedBookmarkId.value == bookmark.id) null else bookmark.id
                },
                modifier = Modifier
            )
            // The delete control appears only under the selected row, so at most one row shows it.
            if (selectedBookmarkId.value == bookmark.id) {
                trashIcon(
                    themedColor("#000000", "#FFFFFF"),
                    Modifier.size(18.dp).clickable { bookmarkDeleteId.value = bookmark.id }
                )
            }
        }
    }

    pendingDeleteBookmark?.let { bookmark ->
        renderBookmarkDeleteConfirmDialog(
            bookmark,
            { bookmarkDeleteId.value = null },
            {
                // Cleared before the callback so the dialog closes whether the delete succeeds or
                // not.
                bookmarkDeleteId.value = null
                if (bookmark.isFolder) onDeleteFolder(bookmark.id) else onDeleteBookmark(bookmark.id)
            }
        )
    }

    bookmarkEditItem.value?.let { bookmark ->
        bookmarkFolderDialog(
            true,
            bookmarkEditTitle.value,
            { bookmarkEditTitle.value = it },
            {
                bookmarkEditItem.value = null
                bookmarkEditTitle.value = ""
            },
            {
                // The title is not reset on confirm; the next rename overwrites it before the
                // dialog opens.
                onRenameBookmark(bookmark, bookmarkEditTitle.value)
                bookmarkEditItem.value = null
            }
        )
    }
}

@Composable
fun cardDivider() {
    groupedDivider()
}

fun clearDataRangeLabel(range: HomeWebBrowserClearDataRange): String = when (range) {
    HomeWebBrowserClearDataRange.LastHour -> "过去一小时"
    HomeWebBrowserClearDataRange.LastDay -> "过去一天"
    HomeWebBrowserClearDataRange.LastWeek -> "过去一周"
    HomeWebBrowserClearDataRange.AllTime -> "所有时间"
}

fun pageTitle(page: AndroidBrowserSettingsPage): String = when (page) {
    AndroidBrowserSettingsPage.Home -> "网页设置"
    AndroidBrowserSettingsPage.Sync -> "与 Nimbo 桌面版同步"
    AndroidBrowserSettingsPage.ClearData -> "删除浏览数据"
    AndroidBrowserSettingsPage.ClearDataTime -> "时间范围"
    AndroidBrowserSettingsPage.History -> "历史记录"
    AndroidBrowserSettingsPage.Bookmarks -> "我的收藏"
    AndroidBrowserSettingsPage.Downloads -> "下载内容"
    AndroidBrowserSettingsPage.SearchEngine -> "搜索引擎"
    AndroidBrowserSettingsPage.RecentTabs -> "最近打开的标签页"
}

fun settingsIconKey(icon: AndroidBrowserSettingsHomeIcon): String {
    // Compared case-insensitively. Three names map to fixed keys. Any other name gives
    // "web.settings." plus the lowercased name, so a constant named Foo gives "web.settings.foo".
    return when (icon.name.lowercase()) {
        "favorite" -> "web.settings.bookmarks"
        "download" -> "web.settings.downloads"
        "search" -> "web.settings.searchengine"
        else -> "web.settings.${icon.name.lowercase()}"
    }
}
