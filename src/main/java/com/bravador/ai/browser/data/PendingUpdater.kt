/*
 * Holds a snapshot transform that passes name, node, a null argument and timestamp to
 * BookmarkRepository.insertUnderParent. It returns the given BookmarkSnapshot with the resulting
 * root swapped in.
 */
package com.bravador.ai.browser.data


internal class PendingUpdater(
    @Suppress("UNUSED_PARAMETER") repository: BookmarkRepository,
    private val name: String,
    private val node: BookmarkNode,
    private val timestamp: Long,
    private val mode: Int,
) : (BookmarkSnapshot) -> BookmarkSnapshot {
    override fun invoke(tree: BookmarkSnapshot): BookmarkSnapshot = when (mode) {
        0 -> tree.copy(root = BookmarkRepository.insertUnderParent(tree.root, name, node, null, timestamp))
        else -> tree.copy(root = BookmarkRepository.insertUnderParent(tree.root, name, node, null, timestamp))
    }
}
