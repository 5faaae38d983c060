/*
 * Drops store entries for tabs that no longer show a local HTML document, then prunes the store
 * and notifies listeners, all under the store's lock.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.browser.localhtml.LocalHtmlStore
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort

internal suspend fun pruneClosedTabDocuments(
  localHtmlStore: LocalHtmlStore,
  webBrowserState: HomeV2LiveBrowserPort,
) {
  val tabIds = webBrowserState.homeState.tabs
    .filter { it.localHtmlDocumentId != null }
    .map { it.id }
    .toSet()
  synchronized(localHtmlStore) {
    // For example, with keys {a, b} and only tab a still holding a document, b is removed.
    val open = localHtmlStore.tabDocuments.keys.filter { it !in tabIds }
    open.forEach { tabId ->
      localHtmlStore.tabDocuments.remove(tabId)
      localHtmlStore.tabDocumentIds.remove(tabId)
    }
    localHtmlStore.prune()
    localHtmlStore.notifyChanged()
  }
}
