/*
 * Relays each browser tab list to onTabItemsChanged while collecting.
 */
package com.bravador.ai.homev2.controller

private suspend fun HomeV2Controller.observeTabItems() {
    browser.tabItemsView.collect { items ->
        onTabItemsChanged(items)
    }
}
