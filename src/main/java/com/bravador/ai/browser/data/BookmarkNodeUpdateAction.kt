package com.bravador.ai.browser.data

import androidx.compose.foundation.v
import kotlin.jvm.internal.Ref
import navigation.ValueCallback2

/**
 * Rewrites the bookmark node [guid] in a tree and records the id of its
 * parent in [resultHolder]. Fails if the node is not in the tree.
 */
class BookmarkNodeUpdateAction(
    private val resultHolder: Ref.ObjectRef<String?>,
    repository: BookmarkRepository,
    private val guid: String,
    private val timestampMillis: Long,
    private val name: String,
    private val url: String,
    private val updatedNodeRef: Ref.ObjectRef<BookmarkNode?>
) : ValueCallback2 {
    override fun invoke(tree: Any?): Any? {
        val s = tree as BookmarkSnapshot
        // Compute the current parent.
        val parentId = BookmarkRepository.findParentId(s.root, guid)
        resultHolder.element = parentId

        // Build the functional update over the walked tree.
        val root = s.root
        val newTimestamp = timestampMillis
        val updateFn = v(name, url, newTimestamp, updatedNodeRef)
        val found = Ref.BooleanRef()
        // The same timestamp goes to the update function and to replaceNode.
        val newTree = BookmarkRepository.replaceNode(guid, found, updateFn, newTimestamp, root)

        // On a miss, no new snapshot is produced.
        if (!found.element) throw IllegalArgumentException("Bookmark node not found: $guid")
        return s.copy(root = newTree)
    }
}
