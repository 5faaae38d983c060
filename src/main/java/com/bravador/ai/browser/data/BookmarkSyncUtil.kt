/*
 * Normalizes bookmark sync records so that UUID-shaped GUIDs compare regardless of letter case,
 * de-duplicates them, and flattens and rebuilds bookmark trees. normalizeUuid is the shared key:
 * metadata grouping, outbox entries, payload nodes, tombstones and parent GUIDs all pass through
 * it before being compared. flattenTree turns a tree into Located records, which buildTree later
 * reassembles while dropping deleted subtrees. normalizeEntry, normalizeBookmarks and
 * dedupeBookmarks return entries of other data types unchanged.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import java.util.Locale

/** Normalization and de-duplication of bookmark sync data. */
internal object BookmarkSyncUtil {
    /**
     * The returned set holds normalized entity GUIDs, not titles. For example, "ABC…" with
     * serverId s1 and "abc…" with serverId s2 fall into one group with two distinct ids, so that
     * GUID is returned.
     */
    fun findTitlesWithConflictingUrls(metadata: BrowserSyncMetadataSnapshot): Set<String> {
        val groupedMetadata = metadata.entities
            .filter { it.dataType == BrowserSyncDataType.Bookmarks }
            .groupBy { normalizeUuid(it.entityGuid) }

        // Blank serverIds become null and are dropped, so records that have no server id never
        // count toward a conflict.
        return groupedMetadata
            .mapValues { (_, entries) ->
                entries.map { it.serverId?.ifBlank { null } }.filterNotNull().distinct()
            }
            .filterValues { it.size > 1 }
            .keys
    }

    fun normalizeBookmarks(
        values: List<BrowserSyncOutboxEntry>,
        json: Json,
    ): ArrayList<BrowserSyncOutboxEntry> {
        val normalizedEntries = values.map { normalizeEntry(it, json) }
        // associateBy keeps the last entry for each (profileId, normalized GUID). For example, id1
        // with "X…" and a later id2 with "x…" in the same profile leave only id2.
        val latestByBookmarkGuid = normalizedEntries
            .filter { it.dataType == BrowserSyncDataType.Bookmarks && it.entityGuid != null }
            .associateBy { it.profileId to it.entityGuid }
        return normalizedEntries.filter { entry ->
            entry.dataType != BrowserSyncDataType.Bookmarks ||
                entry.entityGuid == null ||
                latestByBookmarkGuid[entry.profileId to entry.entityGuid]?.id == entry.id
        } as ArrayList<BrowserSyncOutboxEntry>
    }

    /**
     * Lower-cases UUID-shaped bookmark GUIDs in an outbox entry and in its payload; a payload that
     * cannot be decoded or carries no node, tombstone or parent is kept as it is.
     */
    fun normalizeEntry(value: BrowserSyncOutboxEntry, json: Json): BrowserSyncOutboxEntry {
        // Only bookmark entries carry GUIDs that need lowercasing.
        if (value.dataType != BrowserSyncDataType.Bookmarks) return value
        // If decoding fails, or the payload has no node, tombstone or parent, the chain yields
        // null and the original payload text is kept.
        val normalizedPayload = value.payloadJson
            ?.let { runCatching { json.decodeFromString<BrowserBookmarkSyncPayload>(it) }.getOrNull() }
            ?.takeIf { it.node != null || it.tombstone != null || it.parentGuid != null }
            ?.let(::normalizePayload)
            ?.let { json.encodeToString(it) }
            ?: value.payloadJson
        return value.copy(
            entityGuid = value.entityGuid?.let(::normalizeUuid),
            payloadJson = normalizedPayload,
        )
    }

    /**
     * matches requires the whole string to fit the 8-4-4-4-12 hex shape. Locale.US keeps the
     * lowercasing independent of the device language.
     */
    fun normalizeUuid(value: String): String =
        if (value.matches(UUID_PATTERN)) value.lowercase(Locale.US) else value

    fun dedupeBookmarks(list: List<BrowserSyncEntityMetadata>): List<BrowserSyncEntityMetadata> {
        val nonBookmarks = list.filter { it.dataType != BrowserSyncDataType.Bookmarks }
        val bookmarks = list.filter { it.dataType == BrowserSyncDataType.Bookmarks }
            .map { it.copy(entityGuid = normalizeUuid(it.entityGuid)) }
        val deduped = bookmarks
            .groupBy { it.entityGuid }.flatMap { entry ->
                val entries = entry.value
                // Within one GUID, records that have a server id take priority. Only when none has
                // one are all records kept.
                val withServerId = entries.filter { !it.serverId.isNullOrBlank() }
                val filtered = if (withServerId.isNotEmpty()) withServerId else entries
                // For each serverId, the record with the smallest updatedAtMillis survives. For
                // example, (s1, t3) and (s1, t1) keep t1, and a null-id record is dropped when s1
                // exists.
                filtered.groupBy { it.serverId }.map { byRemote ->
                    byRemote.value.minWith { l, r -> l.updatedAtMillis.compareTo(r.updatedAtMillis) }
                }
            }
        // Bookmarks come first and other types follow, so the input order is not kept.
        return deduped + nonBookmarks
    }

    /**
     * A node paired with its normalized parent GUID and its index among siblings. flattenTree
     * produces these and buildTree orders children by position.
     */
    data class Located(
        val node: BookmarkNode,
        val parentGuid: String?,
        val position: Int,
    )

    private val UUID_PATTERN = Regex(
        "[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}",
    )

    fun normalizePayload(value: BrowserBookmarkSyncPayload): BrowserBookmarkSyncPayload =
        value.copy(
            node = value.node?.let(::normalizeTreeNode),
            parentGuid = value.parentGuid?.let(::normalizeUuid),
            tombstone = value.tombstone?.let { it.copy(guid = normalizeUuid(it.guid)) },
        )

    private fun normalizeTreeNode(value: BookmarkNode): BookmarkNode =
        value.copy(
            guid = normalizeUuid(value.guid),
            children = value.children.map(::normalizeTreeNode),
        )
    fun flattenTree(
        list: ArrayList<Located>,
        node: BookmarkNode,
        parentGuid: String?,
        index: Int,
    ) {
        list.add(Located(node, parentGuid, index))
        // The parent key is normalized so that child lookups match normalized GUIDs. The node
        // itself is stored with its GUID as given.
        node.children.forEachIndexed { childIndex, child ->
            flattenTree(list, child, normalizeUuid(node.guid), childIndex)
        }
    }

    /** Rebuilds the subtree under [guid]; deleted nodes and everything below them are dropped. */
    fun buildTree(
        visiting: LinkedHashSet<String>,
        deletedGuids: Set<String>,
        entriesByGuid: Map<String?, BrowserSyncOutboxEntry>,
        locatedByGuid: Map<String, Located>,
        childrenByParent: Map<String?, List<Located>>,
        guid: String,
        parentDeleted: Boolean,
    ): BookmarkNode? {
        // Nothing is ever removed from visiting, so reaching a GUID a second time, whether through
        // a cycle or a second parent, throws IllegalStateException.
        check(visiting.add(guid)) { "Cyclic bookmark identity" }
        // Deletion passes down through parentDeleted, so every descendant of a deleted node is
        // dropped too.
        val deleted = parentDeleted || guid in deletedGuids ||
            entriesByGuid[guid]?.operation == BrowserSyncOperation.Delete
        // getValue throws if a GUID has no Located entry.
        val located = locatedByGuid.getValue(guid)
        // Children are ordered by recorded position.
        val list = childrenByParent[guid].orEmpty().sortedWith(compareBy { it.position })
            .mapNotNull { child ->
                buildTree(
                    visiting, deletedGuids, entriesByGuid, locatedByGuid, childrenByParent,
                    child.node.guid, deleted,
                )
            }
        // A deleted node yields null, and the parent's mapNotNull removes it. Its children were
        // still visited and marked.
        return if (deleted) null else located.node.copy(children = list)
    }
}
