/*
 * Lists media items with a selected position, default 0, and a source tab id.
 */
package com.bravador.ai.home.webbrowser

data class HomeWebBrowserDirectMediaRoute(
    val items: List<HomeWebBrowserDirectMediaItem>,
    val selectedIndex: Int = 0,
    val sourceTabId: String,
)
