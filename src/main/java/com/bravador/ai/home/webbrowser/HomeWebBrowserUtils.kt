/*
 * Stateless helpers for the web browser screen. They build collision-free download file names and
 * flatten a bookmark tree into a list in parent-first order. They also format and compare dates,
 * choose display titles, filter by query, group local and synced tabs into sections, and update a
 * download's status in an immutable list.
 */
package com.bravador.ai.home.webbrowser

import com.bravador.ai.browser.data.BookmarkNode
import com.bravador.ai.browser.data.BrowserHistoryPage
import com.bravador.ai.browser.data.BrowserSyncedSessionsSnapshot
import com.bravador.ai.chat.canonicalHttpUrl
import com.bravador.ai.home.HomeWebBrowserTab
import java.net.URI
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone

internal object HomeWebBrowserUtils {

    fun makeUniqueFileName(
        fileName: String,
        exists: (String) -> Boolean,
    ): String {
        // A name that sanitizes to blank falls back to the trimmed original, so the caller's
        // exists check still receives something.
        val clean = sanitizeFileName(fileName) ?: fileName.trim()
        if (!exists(clean)) return clean
        // A dot counts as an extension split only when it is neither first nor last. So
        // "report.pdf" gives "report (1).pdf", while ".bashrc" gives ".bashrc (1)" and "file."
        // gives "file. (1)".
        val dot = clean.lastIndexOf('.').takeIf { it > 0 && it < clean.lastIndex }
        val base = dot?.let { clean.substring(0, it) } ?: clean
        val ext = dot?.let { clean.substring(it) }.orEmpty()
        var index = 1
        while (true) {
            // Counting starts at 1 and goes up one at a time until exists returns false, so the
            // lowest free number is used.
            val candidate = "$base ($index)$ext"
            if (!exists(candidate)) return candidate
            index += 1
        }
    }

    fun collectBookmarks(
        target: MutableList<HomeWebBrowserBookmarkItem>,
        labels: BookmarkFolderLabels,
        node: BookmarkNode,
        parentId: String?,
        forceRoot: Boolean = false,
    ) {
        // Permanent folders are detected only among the direct children of "root". A node matches
        // a key when its guid or its name equals that key.
        val rootKey = when {
            forceRoot -> "root"
            parentId == "root" -> listOf(
                "bookmark_bar",
                "other_bookmarks",
                "mobile_bookmarks",
                "synced_bookmarks",
            ).firstOrNull { guid -> node.guid == guid || node.name == guid }
            else -> null
        }
        // With forceRoot the node itself is left out of the list, and its children are recorded
        // with "root" as their parent.
        if (!forceRoot) {
            val folder = node.isFolder
            val url = node.url ?: ""
            val fallbackTitle = rootKey ?: node.guid
            // A label found for the root key, or else for the guid, wins over the node's own name;
            // the name is used only when labels returns null.
            target += HomeWebBrowserBookmarkItem(
                id = node.guid,
                url = url,
                title = labels.labelFor(fallbackTitle) ?: resolveTitle(node.name, url),
                createdAtMillis = node.dateAddedMillis,
                parentId = parentId,
                isFolder = folder,
                childCount = node.children.size,
                rootKey = rootKey,
                isPermanentFolder = rootKey != null,
            )
        }
        // The recursion is depth-first: each node is added before its descendants. Nested calls
        // never pass forceRoot, so only the top call can skip its node.
        val nextParent = if (forceRoot) "root" else node.guid
        node.children.forEach { child ->
            collectBookmarks(target, labels, child, nextParent)
        }
    }

    /**
     * Returns the id of the mobile folder, else of the bookmark bar, else the literal key
     * "mobile_bookmarks" when neither is in the list.
     */
    fun getBookmarkRootTitle(bookmarks: List<HomeWebBrowserBookmarkItem>): String =
        bookmarks.firstOrNull { it.rootKey == "mobile_bookmarks" }?.id
            ?: bookmarks.firstOrNull { it.rootKey == "bookmark_bar" }?.id
            ?: "mobile_bookmarks"

    /**
     * Each calendar's fields are read in its own time zone, so two calendars in different zones
     * can disagree about the same instant.
     */
    fun isSameDay(left: Calendar, right: Calendar): Boolean =
        left[Calendar.ERA] == right[Calendar.ERA] &&
            left[Calendar.YEAR] == right[Calendar.YEAR] &&
            left[Calendar.DAY_OF_YEAR] == right[Calendar.DAY_OF_YEAR]

    fun formatTime(value: Long): String =
        SimpleDateFormat("HH:mm", Locale.getDefault()).apply {
            timeZone = TimeZone.getDefault()
        }.format(Date(value))

    fun resolveTitle(title: String, url: String): String =
        title.trim().ifEmpty {
            runCatching { URI(url).host?.removePrefix("www.") ?: "网页" }
                .getOrDefault("网页")
        }

    fun toHistoryItems(page: BrowserHistoryPage): List<HomeWebBrowserHistoryItem> =
        page.urls.map { entry ->
            HomeWebBrowserHistoryItem(
                id = entry.id.toString(),
                url = entry.url,
                title = resolveTitle(entry.title, entry.url),
                visitedAtMillis = entry.lastVisitTimeMillis,
            )
        }

    fun matchesQuery(
        title: String,
        url: String,
        query: String,
    ): Boolean {
        // Locale.ROOT keeps lowercasing independent of the device language, and a blank query
        // matches everything.
        val normalizedQuery = query.trim().lowercase(Locale.ROOT)
        if (normalizedQuery.isEmpty()) return true
        return title.lowercase(Locale.ROOT).contains(normalizedQuery) ||
            url.lowercase(Locale.ROOT).contains(normalizedQuery)
    }

    fun buildSearchSections(
        tabs: List<HomeWebBrowserTab>,
        syncedSessions: BrowserSyncedSessionsSnapshot?,
    ): List<HomeWebBrowserRecentTabSection> {
        val localTabs = tabs.mapIndexedNotNull { index, tab ->
            val url = tab.url?.let(::canonicalHttpUrl) ?: return@mapIndexedNotNull null
            HomeWebBrowserHistoryItem(
                id = tab.id,
                url = url,
                title = resolveTitle(tab.title, url),
                visitedAtMillis = Long.MAX_VALUE - index,
            )
        }
        val localSection = HomeWebBrowserRecentTabSection(
            id = "local",
            title = "本机",
            lastSyncedAtMillis = System.currentTimeMillis(),
            items = localTabs,
        )
        val syncedSections = syncedSessions?.sessions.orEmpty().mapNotNull { session ->
            val items = session.tabs.mapNotNull { tab ->
                val url = tab.url?.let(::canonicalHttpUrl) ?: return@mapNotNull null
                HomeWebBrowserHistoryItem(
                    id = tab.tabGuid,
                    url = url,
                    title = resolveTitle(tab.title, url),
                    visitedAtMillis = tab.lastActiveTimeMillis,
                )
            }
            // A synced session with no usable tabs yields no section at all.
            if (items.isEmpty()) {
                null
            } else {
                HomeWebBrowserRecentTabSection(
                    id = session.sessionTag,
                    title = session.clientName?.takeIf(String::isNotBlank) ?: "其他设备",
                    lastSyncedAtMillis = session.savedAtMillis,
                    items = items,
                )
            }
        }
        // Synced sections come first and the local section comes last; the local section is
        // dropped when it has no items.
        return (syncedSections + localSection).filter { section -> section.items.isNotEmpty() }
    }

    fun sanitizeFileName(fileName: String): String? {
        val leaf = fileName
            .substringAfterLast('/')
            .substringAfterLast('\\')
        // Only the last path segment after '/' or '\' is kept, and reserved characters become '_'.
        // For example, "a/b:c.txt" becomes "b_c.txt"; a name that ends up blank returns null.
        val clean = leaf
            .replace(Regex("""[\\/:*?"<>|]"""), "_")
            .trim()
        return clean.ifBlank { null }
    }

    fun updateDownloadStatus(
        downloads: List<HomeWebBrowserDownloadItem>,
        id: String,
        status: HomeWebBrowserDownloadStatus,
    ): List<HomeWebBrowserDownloadItem> {
        val now = System.currentTimeMillis()
        // Returns a new list; every item whose id matches gets the new status and the same
        // timestamp. An unknown id leaves every item as it was.
        return downloads.map { item ->
            if (item.id == id) {
                item.copy(status = status, updatedAtMillis = now)
            } else {
                item
            }
        }
    }
}
