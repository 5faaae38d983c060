/*
 * Pairs a tab identifier with a page URL for a browser script route.
 */
package com.bravador.ai

data class HomeWebBrowserScriptRoute(
    val tabId: String,
    val pageUrl: String,
)
