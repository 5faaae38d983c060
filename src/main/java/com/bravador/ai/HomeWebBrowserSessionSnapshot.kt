package com.bravador.ai

import com.bravador.ai.browser.data.BrowserSessionSnapshot
import com.bravador.ai.browser.data.BrowserTabSnapshot
import com.bravador.ai.home.HomeWebBrowserState

/**
 * The home browser's tabs as the open-tabs store keeps them (its current session for [profileId], saved at
 * [nowMillis]): one row per tab in order, the selected one marked; a local document's tab keeps its document
 * instead of its pseudo address. The store gives the rows their session and node ids.
 */
internal fun toSessionSnapshot(state: HomeWebBrowserState, profileId: String, nowMillis: Long): BrowserSessionSnapshot =
    BrowserSessionSnapshot(
        profileId = profileId,
        savedAtMillis = nowMillis,
        selectedTabGuid = state.selectedTab.id,
        tabs = state.tabs.mapIndexed { index, tab ->
            BrowserTabSnapshot(
                tabGuid = tab.id,
                index = index,
                isSelected = tab.id == state.selectedTab.id,
                url = tab.url.takeIf { tab.localHtmlDocumentId == null },
                title = tab.title,
                lastActiveTimeMillis = tab.openedAtMillis,
                localHtmlDocumentId = tab.localHtmlDocumentId,
                localHtmlDisplayName = tab.localHtmlDisplayName,
                localHtmlSourceUri = tab.localHtmlSourceUri,
                localHtmlSourceKind = tab.localHtmlSourceKind,
                localHtmlSourcePath = tab.localHtmlSourcePath,
            )
        },
    )
