package com.bravador.ai.browser.data

/**
 * The bookmark permanent folders between the sync server and the local tree. The server names them by tag
 * (google_chrome_bookmarks, bookmark_bar, other_bookmarks, synced_bookmarks); the local tree by root key
 * (root, bookmark_bar, other_bookmarks, mobile_bookmarks, as BookmarkGuids keeps them) and by their fixed guids.
 */
internal object BookmarkRoots {
    private val rootKeysByServerTag = mapOf(
        "google_chrome_bookmarks" to "root",
        "bookmark_bar" to "bookmark_bar",
        "other_bookmarks" to "other_bookmarks",
        "synced_bookmarks" to "mobile_bookmarks",
    )

    fun rootKeyForServerTag(tag: String): String? = rootKeysByServerTag[tag.trim()]

    fun guidForRootKey(rootKey: String): String? = BookmarkGuids.toBookmarkGuid(rootKey)

    fun rootKeyForGuid(guid: String): String? = BookmarkGuids.guidToLegacyName(guid)

    /** A folder title such as "Bookmarks bar" or "Mobile bookmarks"; other titles name no root. */
    fun rootKeyForTitle(title: String): String? = BookmarkGuids.canonicalMobileFolderName(title)
}

/** The local permanent folders, which the engine commits without a position and names by server tag as parents. */
internal object BookmarkPermanentFolders {
    val ids: Set<String> = BookmarkGuids.ROOT_FOLDER_NAMES.filterIsInstance<String>().toSet() +
        BookmarkGuids.ROOT_FOLDER_NAMES.mapNotNull { BookmarkGuids.toBookmarkGuid(it as String) }

    /** The server tag of a permanent folder given by root key or guid; null for any other folder. */
    fun serverTagFor(id: String): String? {
        val rootKey = BookmarkGuids.canonicalMobileFolderName(id) ?: BookmarkGuids.guidToLegacyName(id) ?: return null
        return when (rootKey) {
            "root" -> "google_chrome_bookmarks"
            "mobile_bookmarks" -> "synced_bookmarks"
            else -> rootKey
        }
    }
}
