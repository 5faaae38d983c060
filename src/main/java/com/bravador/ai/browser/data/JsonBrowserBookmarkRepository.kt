package com.bravador.ai.browser.data

import com.bravador.ai.enqueueSyncOperation
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.Json
import java.io.File
import java.util.Locale

class JsonBrowserBookmarkRepository(
    private var profileId: String,
    private val file: File,
    private val dataSource: BrowserSyncDataSource,
    private val json: Json
) {
    /**
     * Guards every read-modify-write of the snapshot file. Mutex is not reentrant, so code holding
     * it calls only readTree and persistSnapshot, never a public method that locks again.
     */
    private val mutex = Mutex()

    suspend fun loadTree(): BookmarkSnapshot = mutex.withLock {
        withContext(Dispatchers.IO) { readTree() }
    }

    suspend fun search(query: String, limit: Int): List<BookmarkNode> = mutex.withLock {
        withContext(Dispatchers.IO) {
            val normalized = query.trim().lowercase(Locale.US)
            // A blank query returns no results instead of matching every bookmark.
            if (normalized.isBlank()) emptyList()
            else buildList {
                fun visit(node: BookmarkNode) {
                    // Depth-first walk that stops adding once limit results are found. A limit of
                    // zero or less returns an empty list.
                    if (size >= limit) return
                    // Only URL nodes can match, but the children of folders are still searched.
                    if (node.type == BrowserBookmarkNodeType.Url) {
                        val nameMatch = node.name.lowercase(Locale.US).startsWith(normalized)
                        val urlMatch = node.url.orEmpty().lowercase(Locale.US).startsWith(normalized)
                        if (nameMatch || urlMatch) add(node)
                    }
                    node.children.forEach { visit(it) }
                }
                visit(readTree().root)
            }
        }
    }

    suspend fun createBookmark(parentId: String, title: String, url: String, nowMillis: Long) {
        val guid = BookmarkGuids.newBookmarkGuid(parentId, title, url)
        mutateAndEnqueue(
            BrowserSyncOperation.Create,
            guid,
            { BookmarkSyncPayload(guid = guid, title = title, url = url, parentGuid = parentId) },
            nowMillis
        ) { tree ->
            tree.insert(parentId, guid, title, url, nowMillis)
        }
    }

    suspend fun createFolder(nowMillis: Long, parentId: String, title: String) {
        val guid = BookmarkGuids.newBookmarkGuid(parentId, title, null)
        mutateAndEnqueue(
            BrowserSyncOperation.Create,
            guid,
            { BookmarkSyncPayload(guid = guid, title = title, url = null, parentGuid = parentId) },
            nowMillis
        ) { tree ->
            tree.insert(parentId, guid, title, null, nowMillis)
        }
    }

    suspend fun updateNode(nodeId: String, title: String, url: String?, nowMillis: Long) {
        mutateAndEnqueue(
            BrowserSyncOperation.Update,
            nodeId,
            { BookmarkSyncPayload(guid = nodeId, title = title, url = url, parentGuid = null) },
            nowMillis
        ) { tree ->
            tree.replace(nodeId, title, url, nowMillis)
        }
    }

    suspend fun applyRemoteUpsert(
        node: BookmarkNode,
        parentGuid: String?,
        parentServerId: String?,
        nowMillis: Long
    ): ApplyOutcome = mutex.withLock {
        withContext(Dispatchers.IO) {
            // A queued local change to this node takes precedence over the remote version.
            if (hasPendingBookmark(node.guid)) return@withContext ApplyOutcome.Ignored
            val tree = readTree()
            // A tombstone at least as new as the remote node wins over it.
            if (tree.tombstones.any { it.guid == node.guid && node.dateModifiedMillis <= it.deletedAtMillis }) {
                return@withContext ApplyOutcome.Ignored
            }
            // A remote folder without children keeps the children of the local folder.
            val incoming = if (node.isFolder && node.children.isEmpty()) findNodeInTree(tree.root, node.guid).takeIf { it?.isFolder == true }?.let { node.copy(children = it.children) } ?: node else node
            // The existing copy is removed first so the node is re-inserted once, under its
            // possibly new parent. If the parent cannot be resolved, nothing is persisted and the
            // removal is discarded.
            val removed = removeNodeAndGetParent(tree.root, node.guid, nowMillis)
            // The parent is resolved in this order: a root folder name as is, then a converted
            // guid, then an alias, then an existing folder with that guid. A blank parent, or one
            // equal to the node itself, yields NeedsParent.
            val resolvedParentId = parentGuid?.trim()
                ?.takeIf { !it.isBlank() && it != node.guid }
                ?.let { candidate ->
                    if (candidate in BookmarkGuids.RootFolderNames) candidate
                    else BookmarkGuids.toBookmarkGuid(candidate)
                        ?: resolveGuidAlias(removed.root, candidate)
                        ?: candidate.takeIf { findNodeInTree(removed.root, it)?.isFolder == true }
                }
                ?: return@withContext ApplyOutcome.NeedsParent(node.guid, parentGuid, parentServerId)
            val next = insertUnderParent(removed.root, resolvedParentId, incoming, null, nowMillis)
            // Applying the node clears any tombstone for its guid.
            persistSnapshot(tree.copy(root = getPermanentGuidAliases(nowMillis, next), tombstones = tree.tombstones.filterNot { it.guid == node.guid }))
            ApplyOutcome.Applied
        }
    }

    suspend fun applyRemoteDelete(guid: String, deletedAtMillis: Long): Boolean {
        val tombstone = BookmarkTombstone(guid, deletedAtMillis)
        return mutex.withLock {
            withContext(Dispatchers.IO) {
                // A queued local change wins, so the delete is skipped and no tombstone is
                // written.
                if (hasPendingBookmark(guid)) return@withContext false
                val tree = readTree()
                val removed = removeNodeAndGetParent(tree.root, guid, deletedAtMillis)
                // At most one tombstone is kept per guid, and the newest delete replaces the old
                // one.
                persistSnapshot(tree.copy(root = removed.root, tombstones = tree.tombstones.filterNot { it.guid == guid } + tombstone))
                true
            }
        }
    }

    suspend fun hasPendingBookmark(nodeId: String): Boolean =
        dataSource.queuedBookmarkEntityIds().contains(nodeId)

    suspend fun applyRemoteChange(remote: RemoteBookmarkChange, nowMillis: Long) {
        mutex.withLock {
            val tree = readTree()
            persistSnapshot(applyRemoteChange(tree, remote, nowMillis))
        }
    }

    suspend fun applyRemotePermanentFolderAlias(
        remoteNode: BookmarkNode,
        rootGuid: String,
        nowMillis: Long
    ) {
        val remoteGuid = remoteNode.guid
        mutex.withLock {
            withContext(Dispatchers.IO) {
                val tree = readTree()
                // When the remote guid is the permanent folder's own guid, there is nothing to
                // remove.
                val removed = if (remoteNode.guid != rootGuid) removeNodeAndGetParent(tree.root, remoteNode.guid, nowMillis) else BookmarkRemoveResult(tree.root, null)
                var root = updateNodeInTree(rootGuid, { node -> withRemoteGuid(node, remoteGuid) }, nowMillis, removed.root)
                // Children of the replaced remote folder move into the permanent folder unless they already exist.
                val orphans = removed.removed?.children?.takeIf { it.isNotEmpty() && rootGuid != "root" }
                orphans?.forEach { child ->
                    if (findNodeInTree(root, child.guid) == null) {
                        root = insertUnderParent(root, rootGuid, child, null, nowMillis)
                    }
                }
                persistSnapshot(tree.copy(root = getPermanentGuidAliases(nowMillis, root)))
            }
        }
    }

    /**
     * The node is looked up in the tree read under the lock. If it is not found, the call throws
     * after the write.
     */
    suspend fun moveNode(name: String, newParentId: String, nowMillis: Long): BookmarkNode {
        var updated: BookmarkNode? = null
        mutateAndEnqueue(
            BrowserSyncOperation.Move,
            name,
            { BookmarkSyncPayload(guid = name, parentGuid = newParentId) },
            nowMillis
        ) { tree ->
            val node = findNodeInTree(tree.root, name) ?: return@mutateAndEnqueue tree
            updated = node
            tree.copy(root = insertUnderParent(removeNodeAndGetParent(tree.root, name, nowMillis).root, newParentId, node, null, nowMillis))
        }
        return updated ?: throw IllegalArgumentException("Bookmark node not found: $name")
    }

    private suspend fun mutateAndEnqueue(
        operation: BrowserSyncOperation,
        entityGuid: String,
        payload: () -> BookmarkSyncPayload,
        nowMillis: Long,
        mutation: (BookmarkSnapshot) -> BookmarkSnapshot
    ) {
        // The mutation runs first, then the operation is queued, then the file is written. If the
        // mutation or the enqueue throws, the file is left unchanged.
        mutex.withLock {
            withContext(Dispatchers.IO) {
                val tree = mutation(readTree())
                dataSource.enqueueSyncOperation(
                    profileId,
                    BrowserSyncDataType.Bookmarks,
                    operation,
                    entityGuid,
                    json.encodeToString(BookmarkSyncPayload.serializer(), payload()),
                    nowMillis
                )
                persistSnapshot(tree)
            }
        }
    }

    private suspend fun readTree(): BookmarkSnapshot =
        if (!file.exists()) BookmarkSnapshot() else json.decodeFromString(BookmarkSnapshot.serializer(), file.readText())

    private fun persistSnapshot(snapshot: BookmarkSnapshot) {
        file.parentFile?.mkdirs()
        // Rewrites the whole file with the full snapshot each time.
        file.writeText(json.encodeToString(BookmarkSnapshot.serializer(), snapshot))
    }

    private fun BookmarkSnapshot.insert(parentId: String, guid: String, title: String, url: String?, nowMillis: Long): BookmarkSnapshot {
        val newNode = BookmarkNode(
            guid = guid,
            name = title,
            type = if (url == null) BrowserBookmarkNodeType.Folder else BrowserBookmarkNodeType.Url,
            url = url,
            children = emptyList(),
            dateModifiedMillis = nowMillis
        )
        return copy(root = insertUnderParent(root, parentId, newNode, null, nowMillis))
    }

    private fun BookmarkSnapshot.replace(id: String, title: String, url: String?, nowMillis: Long): BookmarkSnapshot {
        return copy(root = root.replace(id, title, url, nowMillis))
    }
}
