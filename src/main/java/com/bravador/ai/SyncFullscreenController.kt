/*
 * Consumes the fullscreen dispatcher's pending action for its owner when the host is hidden or
 * obscured, when tabs are being managed, or when the selected tab is not the owner.
 */
package com.bravador.ai

import com.bravador.ai.home.HomeWebBrowserState
import com.bravador.ai.home.HomeWebBrowserTab
import com.bravador.ai.home.webbrowser.PendingActionDispatcher

internal fun syncFullscreenController(
    fullscreenController: PendingActionDispatcher,
    selectedTab: HomeWebBrowserTab?,
    isHostVisible: Boolean,
    isHostUnobscured: Boolean,
    state: HomeWebBrowserState
) {
    val selectedTabId = selectedTab?.id
    val carrierVisible = isHostVisible && isHostUnobscured

    val pending = fullscreenController.pending
    // A pending action with a null owner is never consumed here. With owner "a" and selected tab
    // "b", it is consumed. A null selected tab also differs from any owner, so that case consumes
    // it too.
    if (pending != null &&
        pending.ownerId != null &&
        (!carrierVisible || state.isManagingTabs || selectedTabId != pending.ownerId)
    ) {
        fullscreenController.consumePending(pending.ownerId)
    }
}
