package com.bravador.ai.home

/**
 * Route marker that reports a tab's new url and title.
 */
data class PageChanged(
    val tabId: String,
    val url: String,
    val title: String,
) : HomeRouteMarker
