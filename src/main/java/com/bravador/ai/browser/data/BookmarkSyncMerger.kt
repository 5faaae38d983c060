package com.bravador.ai.browser.data

import kotlinx.serialization.json.Json

/**
 * Helpers the bookmark repository uses to overlay queued changes on the stored tree: guids in
 * canonical form, the tree flattened to entries and rebuilt from them.
 */
object BookmarkSyncMerger {
    /**
     * A permanent folder's sync guid or any of its names maps to the folder's local id
     * ("bookmark_bar", "mobile_bookmarks" ...); every other id is only trimmed.
     */
    fun canonicalBrowserGuid(id: String): String {
        val trimmed = id.trim()
        return BookmarkGuids.guidToLegacyName(trimmed)
            ?: BookmarkGuids.canonicalFolderName(trimmed)
            ?: trimmed
    }

    /** The payload with its node, parent and tombstone guids in canonical form. */
    fun normalizePayload(payload: BrowserBookmarkSyncPayload): NormalizedBookmarkPayload =
        NormalizedBookmarkPayload(
            node = payload.node?.let { node -> node.copy(guid = canonicalBrowserGuid(node.guid)) },
            tombstone = payload.tombstone?.let { tombstone -> tombstone.copy(guid = canonicalBrowserGuid(tombstone.guid)) },
            parentGuid = payload.parentGuid?.takeIf { it.isNotBlank() }?.let(::canonicalBrowserGuid),
            permanentFolderTag = payload.rootKey,
        )

    /**
     * Queued changes with canonical entity ids, and with node, parent and tombstone guids of their
     * payloads in canonical form. A later change of an entity replaces an earlier one.
     */
    fun normalizeChanges(changes: List<BrowserSyncOutboxEntry>, json: Json): List<BrowserSyncOutboxEntry> {
        val latest = LinkedHashMap<String?, BrowserSyncOutboxEntry>()
        for (change in changes) {
            val entityGuid = change.entityGuid?.let(::canonicalBrowserGuid)
            val payloadJson = change.payloadJson?.let { raw ->
                runCatching { json.decodeFromString(BrowserBookmarkSyncPayload.serializer(), raw) }.getOrNull()
                    ?.let { payload ->
                        val normalized = normalizePayload(payload)
                        json.encodeToString(
                            BrowserBookmarkSyncPayload.serializer(),
                            payload.copy(node = normalized.node, parentGuid = normalized.parentGuid, tombstone = normalized.tombstone),
                        )
                    }
                    ?: raw
            }
            latest.remove(entityGuid)
            latest[entityGuid] = change.copy(entityGuid = entityGuid, payloadJson = payloadJson)
        }
        return latest.values.toList()
    }

    /** Adds node and, depth first, its descendants; each entry's index is its place in the walk. */
    fun flattenTree(entries: MutableList<FlatBookmarkEntry>, node: BookmarkNode, parentGuid: String?, index: Int) {
        entries += FlatBookmarkEntry(node.copy(children = emptyList()), parentGuid, index)
        val guid = canonicalBrowserGuid(node.guid)
        node.children.forEach { child -> flattenTree(entries, child, guid, entries.size) }
    }

    /**
     * Builds the subtree under guid from the merged entries, children in index order. Every guid
     * reached is added to visited; a tombstoned node, and everything under it, is left out.
     */
    fun rebuildTree(
        visited: MutableSet<String>,
        tombstoneIds: Set<String>,
        changesById: Map<String?, BrowserSyncOutboxEntry>,
        mergedById: Map<String, FlatBookmarkEntry>,
        entriesByParent: Map<String?, List<FlatBookmarkEntry>>,
        guid: String,
        underDeleted: Boolean,
    ): BookmarkNode? {
        if (!visited.add(guid)) return null
        val entry = mergedById[guid] ?: return null
        // A queued delete removes the node even before its tombstone is stored.
        val deleted = underDeleted || guid in tombstoneIds ||
            changesById[guid]?.operation == BrowserSyncOperation.Delete
        val children = entriesByParent[guid].orEmpty()
            .sortedBy { it.index }
            .mapNotNull { child ->
                rebuildTree(visited, tombstoneIds, changesById, mergedById, entriesByParent, canonicalBrowserGuid(child.node.guid), deleted)
            }
        return if (deleted) null else entry.node.copy(children = children)
    }
}
