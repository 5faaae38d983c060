/*
 * Maps the five fixed bookmark-folder guids to display labels, each overridable through the
 * constructor, with Chinese defaults.
 */
package com.bravador.ai.home.webbrowser

internal data class BookmarkFolderLabels(
    val root: String = "我的收藏",
    val bookmarkBar: String = "书签栏",
    val otherBookmarks: String = "其他收藏",
    val mobileBookmarks: String = "移动设备收藏",
    val syncedBookmarks: String = "同步收藏",
) {
    /**
     * Any other guid, including an empty one, gives null, leaving the fallback label to the
     * caller.
     */
    fun labelFor(guid: String): String? {
        return when (guid) {
            "root" -> root
            "bookmark_bar" -> bookmarkBar
            "other_bookmarks" -> otherBookmarks
            "mobile_bookmarks" -> mobileBookmarks
            "synced_bookmarks" -> syncedBookmarks
            else -> null
        }
    }
}
