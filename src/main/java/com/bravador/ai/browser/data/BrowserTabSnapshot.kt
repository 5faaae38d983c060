/*
 * Serializable snapshot of a single browser tab, covering its place in the tab list, page
 * identity, navigation history, incognito state and an optional local HTML source.
 */
package com.bravador.ai.browser.data

import kotlinx.serialization.Serializable

/**
 * Only tabGuid, index and lastActiveTimeMillis have no default, so kotlinx serialization can
 * decode input that omits any other field.
 */
@Serializable
data class BrowserTabSnapshot(
    val tabGuid: String,
    val index: Int,
    val isSelected: Boolean = false,
    val sessionTabId: Int? = null,
    val tabNodeId: Int? = null,
    val url: String? = null,
    val title: String = "",
    val faviconUrl: String? = null,
    val lastActiveTimeMillis: Long,
    val navigations: List<BrowserNavigationEntry> = emptyList(),
    val isIncognito: Boolean = false,
    val localHtmlDocumentId: String? = null,
    val localHtmlDisplayName: String? = null,
    val localHtmlSourceUri: String? = null,
    val localHtmlSourceKind: String? = null,
    val localHtmlSourcePath: String? = null,
)
