package syncsessions

import com.bravador.ai.browser.data.BrowserSessionSnapshot

/** Ids below 1 are unset in the sessions protocol. */
fun positiveOrNull(value: Int?): Int? = value?.takeIf { it >= 1 }

/**
 * The open tabs as another device may see them: incognito tabs and tabs of local HTML documents are left out, the
 * rest keep their order (by index) and the selection falls to the last tab when the selected one was left out.
 */
fun normalizeSessionSnapshot(snapshot: BrowserSessionSnapshot): BrowserSessionSnapshot {
    val tabs = snapshot.tabs.filter { !it.isIncognito && it.localHtmlDocumentId == null }.sortedBy { it.index }
    val selected = snapshot.selectedTabGuid?.takeIf { guid -> tabs.any { it.tabGuid == guid } } ?: tabs.lastOrNull()?.tabGuid
    return snapshot.copy(selectedTabGuid = selected, tabs = tabs.map { it.copy(isSelected = it.tabGuid == selected) })
}
