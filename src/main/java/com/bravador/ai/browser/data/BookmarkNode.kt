package com.bravador.ai.browser.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * One node of the bookmark tree: a URL or a folder with children. The title is stored under the
 * key "name"; an absent dateModifiedMillis reads as dateAddedMillis.
 */
@Serializable
data class BookmarkNode(
    val guid: String,
    val type: BrowserBookmarkNodeType,
    @SerialName("name") val title: String,
    val url: String? = null,
    val dateAddedMillis: Long = 0L,
    val dateModifiedMillis: Long = dateAddedMillis,
    @SerialName("lastUsedTimeMillis") val dateLastUsedMillis: Long? = null,
    val metaInfo: Map<String, String> = emptyMap(),
    val children: List<BookmarkNode> = emptyList(),
    /** Base64 of the sync unique position, when the server gave one. */
    val uniquePosition: String? = null,
) {
    val name: String get() = title

    val isFolder: Boolean get() = type == BrowserBookmarkNodeType.Folder
}
