package com.bravador.ai.home

/**
 * Route marker asking to select the tab with the given id.
 */
data class SelectTab(
    val tabId: String,
) : HomeRouteMarker
