/*
 * Adapts a two-argument callback, a page URL and a field map, into a fillPageForm call that
 * forwards every captured browser collaborator, with kind choosing the zoom setting.
 */
package com.bravador.ai

import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort

class BrowserFieldsCallbackLambda(
    val browserMenu: BrowserMenuController,
    val searchController: HomeWebBrowserSearchController,
    val browserState: HomeWebBrowserState,
    val primaryCallback: (String) -> Unit,
    val secondaryCallback: (String) -> Unit,
    val livePort: HomeV2LiveBrowserPort,
    val kind: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(p1: Any?, p2: Any?) {
        val url = p1 as String
        val fields = p2 as Map<*, *>
        // Only kind 0 keeps zoom enabled; every other kind, including negative values or values
        // above 1, passes disableZoom = true.
        when (kind) {
            0 -> fillPageForm(browserMenu, searchController, browserState, primaryCallback, secondaryCallback, livePort, url, disableZoom = false, fields = fields)
            else -> fillPageForm(browserMenu, searchController, browserState, primaryCallback, secondaryCallback, livePort, url, disableZoom = true, fields = fields)
        }
    }
}
