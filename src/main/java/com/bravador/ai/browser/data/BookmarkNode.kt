package com.bravador.ai.browser.data

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer

/**
 * One node of the bookmark tree: a URL or a folder with children. Stored through
 * BrowserBookmarkNodeSerializer, which writes the title under the key "name".
 */
@Serializable(with = BrowserBookmarkNodeSerializer::class)
data class BookmarkNode(
    val guid: String,
    val type: BrowserBookmarkNodeType,
    val title: String,
    val url: String? = null,
    val dateAddedMillis: Long = 0L,
    val dateModifiedMillis: Long = dateAddedMillis,
    val dateLastUsedMillis: Long? = null,
    val metaInfo: Map<String, String> = emptyMap(),
    val children: List<BookmarkNode> = emptyList(),
    /** Base64 of the sync unique position, when the server gave one. */
    val uniquePosition: String? = null,
) {
    val name: String get() = title

    val isFolder: Boolean get() = type == BrowserBookmarkNodeType.Folder

    companion object {
        /** Element serializers the node serializer reads at indices 1 (type), 7 (metaInfo) and 8 (children). */
        @Suppress("UNCHECKED_CAST")
        val lazySerializers: Array<Lazy<KSerializer<Any?>>> = arrayOf<KSerializer<*>>(
            String.serializer(),
            BrowserBookmarkNodeType.serializer(),
            String.serializer(),
            String.serializer(),
            Long.serializer(),
            Long.serializer(),
            Long.serializer(),
            MapSerializer(String.serializer(), String.serializer()),
            ListSerializer(BrowserBookmarkNodeSerializer),
            String.serializer(),
        ).map { serializer -> lazyOf(serializer as KSerializer<Any?>) }.toTypedArray()
    }
}
