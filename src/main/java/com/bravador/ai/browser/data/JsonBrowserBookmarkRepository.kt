/*
 * Keeps one profile's bookmark tree in a JSON file and applies both local edits and incoming sync
 * changes to it. Every public operation takes the instance's mutex and does its file work on the
 * IO dispatcher. Each read goes through readTree, which decodes the file, overlays this profile's
 * still-queued sync changes, rebuilds the tree and rewrites the file when the result differs.
 * Local creates, updates and deletes run through mutateAndEnqueue, which edits the tree, saves it
 * and then queues an upsert or delete for upload. Remote changes enter through applyRemoteChange,
 * which drops any whose entity still has a queued local change, records permanent-folder payloads
 * as aliases in folder metadata, and otherwise inserts or removes nodes with the private tree
 * helpers, which return new trees built with copy.
 */
package com.bravador.ai.browser.data

import java.io.File
import java.util.Base64
import java.util.Locale
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json

/**
 * The sync data source is used both ways: its pending queue is read to rebuild the tree and to
 * detect local conflicts, and local edits are enqueued on it tagged with profileId.
 */
class JsonBrowserBookmarkRepository(
    private val profileId: String,
    private val file: File,
    private val remoteSyncSource: BrowserSyncDataSource,
) {
    private val json: Json = DefaultJson
    /**
     * Kotlin's Mutex is not reentrant, so no locked block here calls another locking method;
     * applyRemoteChange holds no lock itself and lets each apply step lock on its own.
     */
    private val mutex = Mutex()

    /**
     * readTree may also rewrite the file when the queued changes alter the stored tree, so even a
     * plain load can write.
     */
    suspend fun loadTree(): BrowserBookmarkTree = mutex.withLock {
        withContext(Dispatchers.IO) {
            readTree()
        }
    }

    /**
     * Matches case-insensitively by prefix of the title or URL, visiting the tree depth-first with
     * each node before its children.
     */
    suspend fun search(query: String, limit: Int): List<BookmarkNode> = mutex.withLock {
        withContext(Dispatchers.IO) {
            val normalized = query.trim().lowercase(Locale.US)
            // A query of only spaces returns no results without reading the file.
            if (normalized.isBlank()) emptyList()
            else buildList {
                fun visit(node: BookmarkNode) {
                    // Once limit results are collected, every later visit returns at once; a limit
                    // of zero or less yields an empty list.
                    if (size >= limit) return
                    // Folders are never returned, but their children are still searched.
                    if (node.type == BrowserBookmarkNodeType.Url) {
                        val nameMatch = node.title.lowercase(Locale.US).startsWith(normalized)
                        val urlMatch = node.url.orEmpty().lowercase(Locale.US).startsWith(normalized)
                        if (nameMatch || urlMatch) add(node)
                    }
                    // A matching bookmark's children are still visited; bookmark nodes normally
                    // have none.
                    node.children.forEach { visit(it) }
                }
                visit(readTree().root)
            }
        }
    }

    suspend fun createBookmark(
        parentId: String,
        title: String,
        url: String,
        nowMillis: Long,
    ): BookmarkNode {
        val canonicalParentId = BookmarkSyncUtil.normalizeUuid(parentId)
        // An unsupported URL throws here, before the lock is taken, so nothing is written or
        // queued.
        val normalizedUrl = UrlSchemeValidator.normalizeAllowedUrl(url)
            ?: throw IllegalArgumentException("Bookmark URL is not supported")
        val node = BookmarkNode(
            guid = UUID.randomUUID().toString(),
            type = BrowserBookmarkNodeType.Url,
            title = title.trim().ifBlank { normalizedUrl },
            url = normalizedUrl,
            dateAddedMillis = nowMillis,
            dateModifiedMillis = nowMillis,
        )
        mutateAndEnqueue(
            node.guid,
            BrowserSyncOperation.Upsert,
            { BookmarkSyncPayload(node = node, parentGuid = canonicalParentId) },
            nowMillis,
        ) { tree ->
            tree.copy(root = insertNode(tree.root, canonicalParentId, node, null, nowMillis))
        }
        return node
    }

    suspend fun createFolder(
        nowMillis: Long,
        parentId: String,
        title: String,
    ): BookmarkNode {
        val canonicalParentId = BookmarkSyncUtil.normalizeUuid(parentId)
        val node = BookmarkNode(
            guid = UUID.randomUUID().toString(),
            type = BrowserBookmarkNodeType.Folder,
            title = title.trim(),
            dateAddedMillis = nowMillis,
            dateModifiedMillis = nowMillis,
        )
        mutateAndEnqueue(
            node.guid,
            BrowserSyncOperation.Upsert,
            { BookmarkSyncPayload(node = node, parentGuid = canonicalParentId) },
            nowMillis,
        ) { tree ->
            tree.copy(root = insertNode(tree.root, canonicalParentId, node, null, nowMillis))
        }
        return node
    }

    suspend fun updateNode(
        id: String,
        title: String,
        url: String?,
        now: Long,
    ): BookmarkNode {
        val canonicalId = BookmarkSyncUtil.normalizeUuid(id)
        // Permanent folders are checked by their canonical id before any lock or read.
        require(canonicalId !in BookmarkGuids.ROOT_FOLDER_NAMES) {
            "Permanent bookmark folders cannot be updated"
        }
        // Both variables are filled inside the mutate lambda, which mutateAndEnqueue runs before
        // it calls the payload builder, so the queued payload carries the edited node and its
        // parent.
        var updatedNode: BookmarkNode? = null
        var parentId: String? = null
        mutateAndEnqueue(
            canonicalId,
            BrowserSyncOperation.Upsert,
            { BookmarkSyncPayload(node = updatedNode, parentGuid = parentId) },
            now,
        ) { tree ->
            parentId = findParentId(tree.root, canonicalId)
            var found = false
            val root = updateReplaceNode(
                canonicalId,
                { found = true },
                { node ->
                    val nextUrl = if (node.isFolder || url == null) {
                        node.url
                    } else {
                        UrlSchemeValidator.normalizeAllowedUrl(url)
                            ?: throw IllegalArgumentException("Bookmark URL is not supported")
                    }
                    val updated = node.copy(
                        title = title.trim(),
                        url = nextUrl,
                        dateModifiedMillis = now,
                    )
                    updatedNode = updated
                    updated
                },
                now,
                tree.root,
            )
            // Throwing when nothing matched skips both the write and the enqueue.
            require(found) { "Bookmark node not found: $canonicalId" }
            tree.copy(root = root)
        }
        // mutateAndEnqueue only returns normally when found was true, which means the transform
        // ran and set updatedNode.
        return updatedNode ?: throw IllegalArgumentException("Bookmark node not found: $canonicalId")
    }

    suspend fun deleteNode(id: String, now: Long) {
        val canonicalId = BookmarkSyncUtil.normalizeUuid(id)
        require(canonicalId !in BookmarkGuids.ROOT_FOLDER_NAMES) {
            "Permanent bookmark folders cannot be deleted"
        }
        // The tombstone is recorded and a delete is queued even when no node with this id exists.
        val tombstone = BrowserBookmarkTombstone(
            guid = canonicalId,
            deletedAtMillis = now,
        )
        mutateAndEnqueue(
            canonicalId,
            BrowserSyncOperation.Delete,
            { BookmarkSyncPayload(tombstone = tombstone) },
            now,
        ) { tree ->
            val result = removeNodeAndGetParent(tree.root, canonicalId, now)
            // Appending can leave two tombstones for one guid; readTree keeps only the latest per
            // guid.
            tree.copy(root = result.root, tombstones = tree.tombstones + tombstone)
        }
    }

    suspend fun applyRemoteUpsert(
        node: BookmarkNode,
        parentGuid: String?,
        anchorGuid: String?,
        now: Long,
    ): RemoteApplyResult = mutex.withLock {
        withContext(Dispatchers.IO) {
            // readTree may already rewrite the file here, even when the change is later ignored.
            val tree = readTree()
            // Removing the existing copy first turns an upsert of a known node into a move instead
            // of a duplicate, and keeps its local children in removal.removed.
            val removal = removeNodeAndGetParent(tree.root, node.guid, now)
            // Remote parents may refer to a permanent folder through one of its aliases.
            val parentId = parentGuid?.let { guid ->
                findPermanentAncestorId(removal.root, guid) ?: BookmarkSyncUtil.normalizeUuid(guid)
            } ?: findParentId(tree.root, node.guid)
            // Without a parentGuid the node's current parent in the unmodified tree is used; the
            // parent is then looked up after the removal, so a parent inside the removed subtree,
            // or the node itself, gives Ignored with nothing written.
            val parent = parentId?.let { findNodeById(removal.root, it) }
            if (parent == null || !parent.isFolder) {
                RemoteApplyResult.Ignored
            } else {
                // The node goes right after the anchor sibling; an unknown or null anchor gives -1
                // and the node is appended.
                val anchorIndex = anchorGuid?.let { anchor ->
                    parent.children.indexOfFirst { it.guid == anchor }
                } ?: -1
                // An existing node keeps its local children, while a new node brings the children
                // from the payload.
                val merged = node.copy(children = removal.removed?.children ?: node.children)
                val inserted = insertNode(
                    removal.root,
                    parent.guid,
                    merged,
                    if (anchorIndex >= 0) anchorIndex + 1 else null,
                    now,
                )
                // Child order is resorted by unique position across the whole tree, and any
                // tombstone for this guid is dropped, so a remote upsert revives a deleted entry.
                val updated = tree.copy(
                    root = dedupeNodes(this@JsonBrowserBookmarkRepository, now, inserted),
                    tombstones = tree.tombstones.filterNot { it.guid == node.guid },
                )
                // Applied is returned even when the tree ended up identical.
                if (updated != tree) {
                    persistSnapshot(updated)
                }
                RemoteApplyResult.Applied
            }
        }
    }

    suspend fun applyRemoteDelete(id: String, now: Long): Boolean {
        // The id is used as given; applyRemoteChange passes an already normalized guid.
        val tombstone = BrowserBookmarkTombstone(id, now)
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                val tree = readTree()
                val removal = removeNodeAndGetParent(tree.root, id, now)
                // Any older tombstone for the same guid is replaced, so at most one remains for it
                // from this step.
                val updated = tree.copy(
                    root = removal.root,
                    tombstones = tree.tombstones.filterNot { it.guid == id } + tombstone,
                )
                if (updated != tree) {
                    persistSnapshot(updated)
                }
                // The tombstone is saved even when nothing was removed, yet the result then
                // reports false.
                removal.removed != null
            }
        }
    }

    private suspend fun applyRemotePermanentFolderAlias(permanentFolderId: String, target: BookmarkNode, now: Long) {
        // A blank canonical name leaves the tree untouched.
        val alias = BookmarkGuids.canonicalFolderName(target.guid)
        if (alias.isBlank()) {
            return
        }
        mutex.withLock {
            withContext(Dispatchers.IO) {
                val tree = readTree()
                // mapNodeById has no found check, so an id absent from the tree changes nothing
                // and writes nothing.
                val root = mapNodeById(
                    permanentFolderId,
                    { folder ->
                        val aliases = (folder.permanentGuidAliases() + alias).joinToString(",")
                        folder.copy(
                            metaInfo = folder.metaInfo + ("bravador.sync.remotePermanentGuidAliases" to aliases),
                            dateModifiedMillis = now,
                        )
                    },
                    now,
                    tree.root,
                )
                val updated = tree.copy(root = root)
                if (updated != tree) {
                    persistSnapshot(updated)
                }
            }
        }
    }

    suspend fun applyRemoteChange(change: BrowserSyncRemoteChange, now: Long): RemoteApplyResult {
        // kotlinx SerializationException extends IllegalArgumentException, so malformed JSON is
        // caught here and the change is ignored, as is a null or blank payload.
        val payload = change.payloadJson?.takeUnless { it.isBlank() }?.let { raw ->
            try {
                json.decodeFromString(BookmarkSyncPayload.serializer(), raw)
            } catch (_: IllegalArgumentException) {
                null
            }
        } ?: return RemoteApplyResult.Ignored
        val normalized = BookmarkSyncUtil.normalizePayload(payload)
        // The conflict key prefers the payload's node guid, then its tombstone guid, then the
        // change's entity guid.
        val pendingGuid = normalized.node?.guid
            ?: normalized.tombstone?.guid
            ?: BookmarkSyncUtil.normalizeUuid(change.entityGuid)
        // Local changes that are still queued win over remote ones.
        if (hasPendingBookmark(pendingGuid)) {
            return RemoteApplyResult.Ignored
        }
        val tombstone = normalized.tombstone
        // Only a change with no deleted flag and no tombstone is an upsert; everything else takes
        // the delete path below.
        if (!change.deleted && tombstone == null) {
            val node = normalized.node ?: return RemoteApplyResult.Ignored
            // Candidates are tried in order: the payload's root key, a guid that is already a
            // permanent-folder name, a legacy name mapping, and, for a folder without a parent,
            // its title.
            val permanentFolderId = normalized.rootKey?.let(BookmarkGuids::canonicalFolderName)
                ?: node.guid.takeIf { it in BookmarkGuids.ROOT_FOLDER_NAMES }
                ?: BookmarkGuids.guidToLegacyName(node.guid)
                ?: if (normalized.parentGuid.isNullOrBlank() && node.isFolder) {
                    BookmarkGuids.canonicalFolderName(node.title)
                } else {
                    null
                }
            if (permanentFolderId != null) {
                // Permanent folders are never inserted as nodes; the remote guid is only recorded
                // as an alias, and Applied is returned either way.
                applyRemotePermanentFolderAlias(permanentFolderId, node, now)
                return RemoteApplyResult.Applied
            }
            // Folders lose any URL; bookmarks keep only a supported normalized URL and lose any
            // children, and an unsupported URL makes sanitized null.
            val sanitized = if (node.type == BrowserBookmarkNodeType.Folder) {
                node.copy(url = null)
            } else {
                UrlSchemeValidator.normalizeAllowedUrl(node.url ?: "")?.let { normalizedUrl ->
                    node.copy(url = normalizedUrl, children = emptyList())
                }
            }
            if (sanitized == null || sanitized.guid in BookmarkGuids.ROOT_FOLDER_NAMES) {
                return RemoteApplyResult.Ignored
            }
            // The payload names no anchor sibling, so the node goes after its parent's other children.
            return applyRemoteUpsert(sanitized, normalized.parentGuid, null, now)
        }
        // A tombstone guid takes priority over the entity guid, and permanent folders are never
        // deleted remotely.
        val deletedGuid = tombstone?.guid ?: BookmarkSyncUtil.normalizeUuid(change.entityGuid)
        if (deletedGuid in BookmarkGuids.ROOT_FOLDER_NAMES) {
            return RemoteApplyResult.Ignored
        }
        // Without a tombstone timestamp the deletion is dated at the local now.
        val deletedAtMillis = tombstone?.deletedAtMillis ?: now
        return if (applyRemoteDelete(deletedGuid, deletedAtMillis)) {
            RemoteApplyResult.Applied
        } else {
            RemoteApplyResult.Ignored
        }
    }

    private suspend fun hasPendingBookmark(guid: String): Boolean {
        // Int.MAX_VALUE asks for the whole pending queue, so every check scans all bookmark
        // changes.
        val changes = remoteSyncSource.pendingChanges(BrowserSyncDataType.Bookmarks, Int.MAX_VALUE)
        return changes.any { change ->
            change.profileId == profileId &&
                BookmarkSyncUtil.normalizeUuid(change.entityGuid ?: "") == guid
        }
    }

    private suspend fun mutateAndEnqueue(
        entityId: String,
        operation: BrowserSyncOperation,
        buildPayload: () -> BookmarkSyncPayload,
        nowMillis: Long,
        mutate: (BrowserBookmarkTree) -> BrowserBookmarkTree,
    ) = mutex.withLock {
        // Steps run in a fixed order: read, mutate, save if changed, enqueue, and all of them
        // under one lock.
        withContext(Dispatchers.IO) {
            val tree = readTree()
            // An exception thrown by mutate leaves this block before both the save and the
            // enqueue.
            val updated = mutate(tree)
            if (updated != tree) {
                persistSnapshot(updated)
            }
            // The change is queued even when mutate left the tree unchanged, and buildPayload runs
            // only now, after mutate has set any values it captures.
            remoteSyncSource.enqueue(
                profileId,
                BrowserSyncDataType.Bookmarks,
                operation,
                entityId,
                json.encodeToString(BookmarkSyncPayload.serializer(), buildPayload()),
                nowMillis,
            )
        }
    }

    /**
     * Reads the stored tree and overlays this profile's pending bookmark changes on it.
     */
    private suspend fun readTree(): BrowserBookmarkTree {
        // A missing file, a blank file or content that fails to decode all fall back to a fresh
        // tree with version 1 and a new root.
        val text = if (file.isFile) file.readText(Charsets.UTF_8) else null
        val stored = text?.takeUnless { it.isBlank() }?.let { raw ->
            try {
                json.decodeFromString(BrowserBookmarkTree.serializer(), raw)
            } catch (_: IllegalArgumentException) {
                null
            }
        }
        val tree = stored ?: BrowserBookmarkTree(1, BookmarkGuids.createRootNode(), emptyList())
        val pendingChanges = remoteSyncSource.pendingChanges(BrowserSyncDataType.Bookmarks, Int.MAX_VALUE)
            .filter { it.profileId == profileId }
        val entries = ArrayList<BookmarkSyncUtil.Located>()
        BookmarkSyncUtil.flattenTree(entries, tree.root, null, 0)
        // associateBy keeps the last normalized change for each entity guid, so only one queued
        // change per entity is overlaid.
        val changesById = BookmarkSyncUtil.normalizeBookmarks(pendingChanges, json).associateBy { it.entityGuid }

        // Queued upserts whose node is not yet in the stored tree are added as flattened entries
        // so the rebuild can place them.
        for (change in changesById.values) {
            if (change.operation != BrowserSyncOperation.Upsert) {
                continue
            }
            val payload = change.payloadJson?.let { raw ->
                runCatching { json.decodeFromString(BookmarkSyncPayload.serializer(), raw) }.getOrNull()
            } ?: continue
            val node = payload.node ?: continue
            // A queued node without a parentGuid is skipped and never placed.
            val parentGuid = payload.parentGuid ?: continue
            val parentKey = BookmarkSyncUtil.normalizeUuid(parentGuid)
            val parentNode = changesById[parentKey]?.payloadJson?.let { raw ->
                runCatching { json.decodeFromString(BookmarkSyncPayload.serializer(), raw).node }.getOrNull()
            }
            val parentKnown = entries.any { BookmarkSyncUtil.normalizeUuid(it.node.guid) == parentKey }
            // The parent must already be among the entries, which includes queued nodes added
            // earlier in this loop, or must itself be a queued folder upsert.
            if (!parentKnown && (parentNode == null || !parentNode.isFolder)) {
                continue
            }
            val nodeKey = BookmarkSyncUtil.normalizeUuid(node.guid)
            // A node already present keeps its stored entry here; the queued version is merged in
            // below.
            if (entries.any { BookmarkSyncUtil.normalizeUuid(it.node.guid) == nodeKey }) {
                continue
            }
            // Entries added from the queue continue numbering from the current entry count.
            BookmarkSyncUtil.flattenTree(entries, node, parentKey, entries.size)
        }

        val entriesByGuid = entries.groupBy { BookmarkSyncUtil.normalizeUuid(it.node.guid) }
        // One guid appearing as both a folder and a bookmark makes every read, and so every
        // operation, fail.
        if (entriesByGuid.values.any { group -> group.map { it.node.type }.toSet().size > 1 }) {
            throw IllegalArgumentException("Conflicting bookmark identity types")
        }

        // A queued delete becomes a tombstone dated by its payload, or by the change's creation
        // time when the payload has none.
        val pendingTombstones = changesById.values
            .filter { it.operation == BrowserSyncOperation.Delete }
            .mapNotNull { change ->
                change.entityGuid?.let { entityId ->
                    val pendingTombstone = change.payloadJson?.let { raw ->
                        runCatching { json.decodeFromString(BookmarkSyncPayload.serializer(), raw).tombstone }
                            .getOrNull()
                    }
                    BrowserBookmarkTombstone(entityId, pendingTombstone?.deletedAtMillis ?: change.createdAtMillis)
                }
            }
        val storedTombstones = tree.tombstones.map { it.copy(guid = BookmarkSyncUtil.normalizeUuid(it.guid)) }
        // For each guid the latest deletion wins, so tombstones at 100 and 250 collapse to the one
        // at 250.
        val latestTombstones = (pendingTombstones + storedTombstones)
            .groupBy { it.guid }
            .values
            .map { group -> group.maxBy { it.deletedAtMillis } }

        val mergedById = entriesByGuid.mapValues { (guid, group) ->
            val chosen = group.minWith(
                compareBy<BookmarkSyncUtil.Located> { it.node.guid != guid }.thenBy { it.position },
            )
            val payload = changesById[guid]?.payloadJson?.let { raw ->
                runCatching { json.decodeFromString(BookmarkSyncPayload.serializer(), raw) }.getOrNull()
            }
            // The queued node replaces the stored fields only when its normalized guid matches
            // this entry's.
            val pendingNode = payload?.node?.takeIf { BookmarkSyncUtil.normalizeUuid(it.guid) == guid }
            if (pendingNode != null && pendingNode.type != chosen.node.type) {
                throw IllegalArgumentException("Conflicting pending bookmark type")
            }
            val base = pendingNode ?: chosen.node
            // With a queued node, placement uses the entry whose time, title and URL match it, if
            // any, else the chosen entry.
            val placement = if (pendingNode != null) {
                group.firstOrNull {
                    it.node.dateModifiedMillis == pendingNode.dateModifiedMillis &&
                        it.node.title == pendingNode.title &&
                        it.node.url == pendingNode.url
                } ?: chosen
            } else {
                chosen
            }
            // The earliest added time and the latest last-used time across all copies are kept.
            val dateAdded = group.minOf { it.node.dateAddedMillis }
            val lastUsed = (listOfNotNull(base.dateLastUsedMillis) + group.mapNotNull { it.node.dateLastUsedMillis })
                .maxOrNull()
            // Later copies override earlier ones and base wins last: {a=1} and {a=2,b=3} with base
            // {a=9} give {a=9,b=3}.
            val metaInfo = group.flatMap { it.node.metaInfo.entries }
                .associate { it.key to it.value } + base.metaInfo
            val node = base.copy(
                guid = guid,
                dateAddedMillis = dateAdded,
                dateLastUsedMillis = lastUsed,
                metaInfo = metaInfo,
                children = emptyList(),
            )
            // A queued parentGuid moves the node; otherwise it stays where its placement entry
            // was.
            val parentGuid = payload?.parentGuid?.let { BookmarkSyncUtil.normalizeUuid(it) }
                ?: placement.parentGuid
            BookmarkSyncUtil.Located(node, parentGuid, placement.position)
        }

        // A queued delete keeps its tombstone and a queued upsert drops it; otherwise a tombstone
        // at 100 is dropped for a node modified at 150 and kept for one modified at 90. Sorting by
        // guid keeps the order stable for the equality check before saving.
        val keptTombstones = latestTombstones.filter { tombstone ->
            when (changesById[tombstone.guid]?.operation) {
                BrowserSyncOperation.Delete -> true
                BrowserSyncOperation.Upsert -> false
                else -> {
                    // A node edited after its deletion outlives the tombstone.
                    val node = mergedById[tombstone.guid]?.node
                    node == null || node.dateModifiedMillis <= tombstone.deletedAtMillis
                }
            }
        }.sortedBy { it.guid }
        val tombstoneIds = keptTombstones.map { it.guid }.toSet()
        // Entries without a parent, such as the root, are left out of the parent lookup.
        val entriesByParent = mergedById.values
            .filter { it.parentGuid != null }
            .groupBy { it.parentGuid }
        val visited = LinkedHashSet<String>()
        // The rebuild starts from the normalized root guid and records each placed guid in
        // visited; a null result throws.
        val root = requireNotNull(
            BookmarkSyncUtil.buildTree(
                visited,
                tombstoneIds,
                changesById,
                mergedById,
                entriesByParent,
                BookmarkSyncUtil.normalizeUuid(tree.root.guid),
                false,
            ),
        )
        // Every merged entry has to be reached from the root, or the read fails with an
        // IllegalStateException.
        check(visited.size == mergedById.size) { "Unresolved bookmark parent" }
        val updated = tree.copy(root = root, tombstones = keptTombstones)
        // A read rewrites the file only when the overlay or cleanup changed something, so repeated
        // reads with the same queue write at most once.
        if (updated != tree) {
            persistSnapshot(updated)
        }
        return updated
    }

    private fun persistSnapshot(tree: BrowserBookmarkTree) {
        // The whole file is replaced, in UTF-8, the charset readTree reads with.
        file.writeText(json.encodeToString(BrowserBookmarkTree.serializer(), tree))
    }

private fun mapNodeById(
    targetId: String,
    transform: (BookmarkNode) -> BookmarkNode,
    nowMillis: Long,
    target: BookmarkNode,
): BookmarkNode {
    // The matching node is transformed and its subtree is not searched further.
    if (target.guid == targetId) {
        return transform(target)
    }
    if (target.children.isEmpty()) {
        return target
    }
    val children = target.children.map { child ->
        mapNodeById(targetId, transform, nowMillis, child)
    }
    // Ancestors of a changed node get nowMillis as their modification time; untouched branches are
    // returned as they are.
    return if (children == target.children) {
        target
    } else {
        target.copy(
            children = children,
            dateModifiedMillis = nowMillis,
        )
    }
}

/**
 * Calls markFound whenever the parent id is hit and throws IllegalArgumentException when it never
 * was.
 */
private fun insertNode(
    root: BookmarkNode,
    parentId: String,
    node: BookmarkNode,
    insertIndex: Int?,
    nowMillis: Long,
): BookmarkNode {
    var found = false
    val updated = insertIntoTree(parentId, insertIndex, node, { found = true }, nowMillis, root)
    require(found) { "Bookmark parent not found: $parentId" }
    return updated
}

/**
 * Every node matching parentId, on any branch, gets the node inserted, and the search does not
 * descend into a matched parent.
 */
private fun insertIntoTree(
    parentId: String,
    insertIndex: Int?,
    node: BookmarkNode,
    markFound: () -> Unit,
    nowMillis: Long,
    target: BookmarkNode,
): BookmarkNode {
    if (target.guid == parentId) {
        if (!target.isFolder) {
            throw IllegalArgumentException("Bookmark parent must be a folder")
        }
        // The index is clamped: 7 with 3 children appends at 3, -2 inserts at 0, and null appends.
        val insertAt = insertIndex?.coerceIn(0, target.children.size) ?: target.children.size
        val children = target.children.toMutableList()
        children.add(insertAt, node)
        markFound()
        return target.copy(
            children = children,
            dateModifiedMillis = nowMillis,
        )
    }
    if (target.children.isEmpty()) {
        return target
    }
    val children = target.children.map { child ->
        insertIntoTree(parentId, insertIndex, node, markFound, nowMillis, child)
    }
    // Non-matching nodes are copied with their own modification time; only the parent that
    // receives the node gets nowMillis.
    return target.copy(children = children)
}

/**
 * Returns the guid of the first node, depth-first, that has targetId as a direct child; the root
 * itself or an absent id gives null.
 */
private fun findParentId(root: BookmarkNode, targetId: String): String? {
    root.children.forEach { child ->
        if (child.guid == targetId) {
            return root.guid
        }
        findParentId(child, targetId)?.let { return it }
    }
    return null
}

/**
 * Depth-first search that returns the first match, the root included.
 */
private fun findNodeById(root: BookmarkNode, id: String): BookmarkNode? {
    if (root.guid == id) {
        return root
    }
    root.children.forEach { child ->
        findNodeById(child, id)?.let { return it }
    }
    return null
}

private fun findPermanentAncestorId(root: BookmarkNode, targetId: String): String? {
    val canonicalTargetId = BookmarkGuids.canonicalFolderName(targetId)
    // Only permanent-folder nodes count, and the target is canonicalized before it is compared
    // with their recorded aliases.
    if (root.guid in BookmarkGuids.ROOT_FOLDER_NAMES &&
        canonicalTargetId in root.permanentGuidAliases()
    ) {
        return root.guid
    }
    root.children.forEach { child ->
        findPermanentAncestorId(child, targetId)?.let { return it }
    }
    return null
}

private fun BookmarkNode.permanentGuidAliases(): Set<String> {
    // Splits the comma-separated alias list, canonicalizes each part and drops blanks; a missing
    // key gives an empty set.
    return metaInfo["bravador.sync.remotePermanentGuidAliases"]
        ?.split(',')
        ?.map(BookmarkGuids::canonicalFolderName)
        ?.filter { !it.isBlank() }
        ?.toSet()
        .orEmpty()
}

private fun removeNodeAndGetParent(
    root: BookmarkNode,
    rootId: String,
    nowMillis: Long,
): BookmarkRemoveResult {
    var removed: BookmarkNode? = null
    // The root node itself is never removed; removed ends up holding the last matching node found,
    // or null.
    val nextRoot = removeNodeFromTree(
        rootId = rootId,
        target = root,
        nowMillis = nowMillis,
        removed = { removed = it },
    )
    return BookmarkRemoveResult(nextRoot, removed)
}

private fun removeNodeFromTree(
    rootId: String,
    target: BookmarkNode,
    nowMillis: Long,
    removed: (BookmarkNode?) -> Unit,
): BookmarkNode {
    // Leaves are returned as they are; the root guid is never compared, only the children's guids.
    if (target.children.isEmpty()) {
        return target
    }
    // Every child matching rootId is dropped, at any depth, and a removed child's subtree is not
    // searched.
    val children = target.children.mapNotNull { child ->
        if (child.guid == rootId) {
            removed(child)
            null
        } else {
            removeNodeFromTree(rootId, child, nowMillis, removed)
        }
    }
    return if (children == target.children) {
        target
    } else {
        // Each ancestor of a removed node gets nowMillis as its modification time.
        target.copy(
            children = children,
            dateModifiedMillis = nowMillis,
        )
    }
}

private fun updateReplaceNode(
    targetId: String,
    markFound: () -> Unit,
    transform: (BookmarkNode) -> BookmarkNode,
    nowMillis: Long,
    target: BookmarkNode,
): BookmarkNode {
    // markFound runs for each match, and a matched node is replaced by the transform result
    // without searching its children.
    if (target.guid == targetId) {
        markFound()
        return transform(target)
    }
    if (target.children.isEmpty()) {
        return target
    }
    val children = target.children.map { child ->
        updateReplaceNode(targetId, markFound, transform, nowMillis, child)
    }
    return if (children == target.children) {
        target
    } else {
        target.copy(
            children = children,
            dateModifiedMillis = nowMillis,
        )
    }
}

/**
 * Reorders the children that carry a unique position by that position, leaving the others in place.
 */
private fun dedupeNodes(
    repository: JsonBrowserBookmarkRepository,
    nowMillis: Long,
    target: BookmarkNode,
): BookmarkNode {
    if (target.children.isEmpty()) {
        return target
    }
    // Children are handled first, so reordering happens bottom-up through the whole subtree.
    var children = target.children.map { child ->
        dedupeNodes(repository, nowMillis, child)
    }
    // Only a non-empty, valid Base64 position counts; a child with a malformed or blank value
    // keeps its slot unchanged.
    val decoratedChildren = children.mapNotNull { child ->
        val position = child.uniquePosition
            ?.takeUnless { it.isBlank() }
            ?.let { raw ->
                try {
                    Base64.getDecoder().decode(raw).takeIf { it.isNotEmpty() }
                } catch (_: IllegalArgumentException) {
                    null
                }
            }
        position?.let { PositionedBookmarkNode(child, it) }
    }
    // With fewer than two positioned children there is nothing to reorder.
    if (decoratedChildren.size >= 2) {
        val duplicateChildIds = decoratedChildren.map { it.node.guid }.toSet()
        val resolved = decoratedChildren
            .sortedWith { left, right ->
                // Unsigned lexicographic comparison of the position bytes.
                val leftBytes = left.position
                val rightBytes = right.position
                // The length difference is used only when one position is a prefix of the other,
                // so [0x01] sorts before [0x01, 0x00].
                var result = leftBytes.size - rightBytes.size
                for (index in 0 until minOf(leftBytes.size, rightBytes.size)) {
                    // Masking with 0xFF makes byte 0x80 count as 128, not -128, so [0x80] sorts
                    // after [0x7F].
                    val diff = (leftBytes[index].toInt() and 0xFF) - (rightBytes[index].toInt() and 0xFF)
                    if (diff != 0) {
                        result = diff
                        break
                    }
                }
                result
            }
            .iterator()
        var changed = false
        // Positioned slots are refilled in sorted order while the other children stay put: A(pos
        // 2), B(no pos), C(pos 1) becomes C, B, A.
        val updatedChildren = children.map { child ->
            if (child.guid in duplicateChildIds) {
                val next = resolved.next().node
                if (next.guid != child.guid) {
                    changed = true
                }
                next
            } else {
                child
            }
        }
        // The refilled list is kept only when some slot now holds a different child.
        if (changed) {
            children = updatedChildren
        }
    }
    // A changed child list, from this level or below, gives the folder nowMillis as its
    // modification time.
    return if (children == target.children) {
        target
    } else {
        target.copy(
            children = children,
            dateModifiedMillis = nowMillis,
        )
    }
}
}
