/*
 * Opens queued local HTML documents as browser tabs once browser state is loaded, the user is
 * logged in and the controller allows navigation. Each pass takes the first id in the store's
 * access order and builds a tab for its cached document. It then binds the tab in the store,
 * updates the tab list and selects the tab.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import app.home.state.TabTarget
import com.bravador.ai.browser.localhtml.LocalHtmlStore
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.resolveSelectedTab
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.container.actions.SheetChatActions
import com.bravador.ai.homev2.controller.HomeV2Controller
import java.util.UUID

internal suspend fun openExternalWebIntentTab(
  isLoggedIn: Boolean,
  home: HomeV2Controller,
  localHtmlStore: LocalHtmlStore,
  sheetDismissActions: SheetChatActions,
  webBrowserStateLoaded: MutableState<Boolean>,
  webBrowserState: HomeV2LiveBrowserPort,
  webBrowserSearchSheetPresented: MutableState<Boolean>,
) {
  if (!webBrowserStateLoaded.value || !isLoggedIn || !home.canNavigate()) return
  while (true) {
    // The store lock covers only this lookup. The loop ends when the access order is empty or its
    // first id has no cached document.
    val document = synchronized(localHtmlStore) {
      val id = localHtmlStore.accessOrder.firstOrNull()
      id?.let(localHtmlStore.cache::get)
    } ?: break
    val current = webBrowserState.browserState.selectedTab
    // Reuse the active tab when it is a blank new tab, otherwise open a fresh one.
    val targetId = (if (current.isNewTab) current.id else null)
      ?: UUID.randomUUID().toString()
    val urlId = document.id
    val name = document.name ?: "本地文件"
    // The URL sits under the reserved .invalid domain and is keyed by document id, so it can't
    // point at a real host.
    val tab = HomeWebBrowserTab(
      id = targetId,
      url = "https://$urlId.local-html.invalid/index.html",
      title = name,
      localHtmlDocumentId = document.id,
      localHtmlDisplayName = name,
      localHtmlSourceUri = document.source.uri,
      localHtmlSourceKind = document.source.kind,
      localHtmlSourcePath = document.source.cachePath,
    )
    localHtmlStore.bindTab(document.id, targetId)
    val existing = webBrowserState.browserState.tabs
    // A tab that already has this id is replaced in place and keeps its position; otherwise the
    // new tab is added at the end.
    val updated = if (existing.any { it.id == targetId }) {
      existing.map { if (it.id == targetId) tab else it }
    } else {
      existing + tab
    }
    webBrowserState.applyTabState(resolveSelectedTab(targetId, updated, false))
    webBrowserSearchSheetPresented.value = false
    sheetDismissActions.submitQuery("external_web_intent_opened")
    home.selectTab(TabTarget(targetId))
  }
}
