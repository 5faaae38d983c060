/*
 * Builds a new browser settings state whose download list holds the given item, so it can be
 * passed as a state-transform function. Mode 0 replaces an entry with the same id in place. If
 * there is no such entry, mode 0 appends the item, and every other mode always removes same-id
 * entries and then appends it. Whenever the item is appended, at most 499 earlier entries are kept
 * before it.
 */
package com.bravador.ai

import com.bravador.ai.home.webbrowser.HomeWebBrowserDownloadItem
import com.bravador.ai.home.webbrowser.HomeWebBrowserSettingsState

internal class DownloadListUpdater(
    private val item: HomeWebBrowserDownloadItem,
    private val mode: Int
) : (HomeWebBrowserSettingsState) -> HomeWebBrowserSettingsState {
    override fun invoke(p1: HomeWebBrowserSettingsState): HomeWebBrowserSettingsState {
        when (mode) {
            0 -> {
                val id = item.id
                val downloads = p1.downloads
                // An entry with the same id is replaced in place
                if (downloads.any { it.id == id }) {
                    val list = downloads.map { if (it.id == id) item else it }
                    return p1.copy(downloads = list)
                }
                val added = listOf(item)
                val others = downloads.filter { it.id != id }
                // Because no entry matched, the filter keeps every entry. take(499) keeps the
                // first 499, so with 500 existing entries the 500th is dropped and the list stays
                // at 500.
                return p1.copy(downloads = others.take(499) + added)
            }
            else -> {
                val downloads = p1.downloads
                val added = listOf(item)
                // Any old copy is removed before capping, so the item moves to the end instead of
                // appearing twice.
                val others = downloads.filter { it.id != item.id }
                return p1.copy(downloads = others.take(499) + added)
            }
        }
    }
}
