/*
 * Records a clear-data time range and which data kinds to erase; downloads default to off.
 */
package com.bravador.ai.home.webbrowser

data class HomeWebBrowserClearDataSelection(
    val range: HomeWebBrowserClearDataRange,
    val history: Boolean,
    val cookies: Boolean,
    val cache: Boolean,
    val downloads: Boolean = false,
    val tabs: Boolean,
)
