/*
 * Keeps a stack of native pages, one per owner and ordered by owner level, and reports page views,
 * element exposures and clicks as basic_experience events. pushPage gives an owner's page a new
 * view id whose parent is the deepest lower-level page. The top page supplies the metadata, which
 * pageStateView also publishes. Exposures count once per page view. Disabling stops reporting, and
 * re-enabling pushes every page again as a fresh view.
 */
package com.bravador.ai.analyze

import com.bravador.ai.analytics.AnalyticsEvent
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

object PageTracker {
    private val eventSender: (AnalyticsEvent) -> Unit = { AnalyzeTracker.routeEvent(it) }
    /**
     * Readers sort by pageLevel. sortedBy is stable, so among owners of equal level the one
     * inserted last is the top page.
     */
    private val pagesByOwner = linkedMapOf<String, Page>()
    /**
     * Keys have the form "viewId:entryId", so an element is reported exposed once per page view.
     */
    private val exposedKeys = linkedSetOf<String>()
    internal val pendingEntries = linkedMapOf<String, Page>()
    internal val baseMetadata = mapOf("source_page" to "launch", "trigger_entry" to "launch")
    private var lastEntryTrace: Triple<String, String?, Long>? = null
    private var enabled = true
    private val pageStateFlow = MutableStateFlow<Map<String, String?>>(emptyMap())
    val pageStateView: StateFlow<Map<String, String?>> = pageStateFlow

    @Synchronized
    fun trackClick(entryId: String, targetPageId: String? = null, metadata: Map<String, String?> = emptyMap()) {
        val page = pageStateList().lastOrNull() ?: return
        beginEntry(entryId)
        // The top page's own id is passed, so this fails only while tracking is disabled. A first
        // exposure is reported before the click.
        if (!recordExposure(entryId, page.id, "interaction")) return
        eventSender(AnalyzeTracker.createEvent("basic_experience", "element", "app_element_clicked",
            pageMetadata(page) + metadata + mapOf("entry_id" to entryId, "element_id" to entryId, "target_page" to targetPageId)))
    }

    internal fun pageMetadata(page: Page): Map<String, String?> = mapOf("page_id" to page.id, "page_view_id" to page.viewId, "parent_page_view_id" to page.parentViewId, "ui_variant" to "native")

    // Pages of a lower level act as parents of pages of a higher level.
    private fun pageLevel(owner: String): Int = when (owner) {
        "home", "login" -> 0
        "browser", "settings" -> 1
        else -> 2
    }

    @Synchronized
    fun setEnabled(value: Boolean) {
        if (enabled == value) return
        enabled = value
        pageStateFlow.value = currentMetadata()
        exposedKeys.clear()
        // The map is cleared first, so each page is pushed again in level order with a new view id
        // and parent, and sends a fresh app_page_viewed event.
        if (value) pagesByOwner.entries.sortedBy { pageLevel(it.key) }.toList().also { pagesByOwner.clear() }.forEach { (owner, page) -> pushPage(owner, page.id, page.key) }
    }

    @Synchronized fun currentMetadata(): Map<String, String?> = if (!enabled) emptyMap() else pageStateList().lastOrNull()?.let(::pageMetadata).orEmpty()

    @Synchronized
    fun recordExposure(entryId: String, pageId: String, reason: String = "visible", metadata: Map<String, String?> = emptyMap()): Boolean {
        val page = pageStateList().lastOrNull() ?: return false
        if (!enabled || page.id != pageId) return false
        if (exposedKeys.add("${page.viewId}:$entryId")) eventSender(AnalyzeTracker.createEvent("basic_experience", "element", "app_element_exposed", pageMetadata(page) + metadata + mapOf("entry_id" to entryId, "element_id" to entryId, "exposure_reason" to reason)))
        return true
    }

    @Synchronized fun beginEntry(entryId: String) { lastEntryTrace = Triple(entryId, currentMetadata()["page_view_id"], System.nanoTime()) }

    /**
     * The argument is looked up as an owner key, and that owner's page and its exposure keys are
     * dropped.
     */
    @Synchronized fun removeEntry(entryId: String) { pagesByOwner.remove(entryId)?.let { page -> exposedKeys.removeAll { it.startsWith("${page.viewId}:") } }; pageStateFlow.value = currentMetadata() }

    fun pageStateList(): List<Page> = pagesByOwner.entries.sortedBy { pageLevel(it.key) }.map { it.value }

    @Synchronized
    fun pushPage(owner: String, pageId: String, pageKey: String) {
        // The same key under the same owner means the page is unchanged, so nothing is reported.
        if (pagesByOwner[owner]?.key == pageKey) return
        val oldPage = pagesByOwner.remove(owner)
        // The parent is the highest-level page among owners strictly below this one. For example,
        // pushing "browser" (level 1) while "home" (level 0) is present gives home as the parent,
        // while a level-0 owner gets no parent.
        val parentPage = pagesByOwner.entries.filter { pageLevel(it.key) < pageLevel(owner) }.sortedBy { pageLevel(it.key) }.map { it.value }.lastOrNull()
        val page = Page(pageKey, pageId, java.util.UUID.randomUUID().toString(), parentPage?.viewId)
        pagesByOwner[owner] = page
        pageStateFlow.value = currentMetadata()
        oldPage?.let { removed -> exposedKeys.removeAll { it.startsWith("${removed.viewId}:") } }
        // A replaced page's id is reported as the source. Without one, the parent's id is used, or
        // null for a first root page.
        val sourcePage = oldPage?.id ?: parentPage?.id
        if (enabled) eventSender(AnalyzeTracker.createEvent("basic_experience", "page", "app_page_viewed", pageMetadata(page) + mapOf("source_page" to sourcePage)))
    }
}
