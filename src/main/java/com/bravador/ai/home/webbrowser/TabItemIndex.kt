/*
 * Indexes a bookmark list once, at construction, into a map by id, a map of items grouped by
 * parent id, and the set of parent ids that items refer to.
 */
package com.bravador.ai.home.webbrowser

class TabItemIndex(val items: List<HomeWebBrowserBookmarkItem>) {
    val itemsById: Map<String, HomeWebBrowserBookmarkItem>
    val itemsByGroup: Map<String, List<HomeWebBrowserBookmarkItem>>
    val parentIds: Set<String>

    init {
        // If two items share an id, associateBy keeps the later one.
        itemsById = items.associateBy { it.id }
        // Items with a null parentId are grouped under the empty-string key.
        itemsByGroup = items.groupBy { it.parentId ?: "" }
        // Null parents are filtered out first, so orEmpty only satisfies the type and never
        // substitutes a value.
        parentIds = items.asSequence().filterNot { it.parentId == null }.map { it.parentId.orEmpty() }.toSet()
    }

    fun findById(id: String): HomeWebBrowserBookmarkItem? = itemsById[id]
}
