package com.bravador.ai.homev2.container.actions

import kotlinx.coroutines.delay

internal class ScheduleRefreshHistoryLambda(
    private val delayMillis: Int,
    private val drawer: HomeV2DrawerActions
) {
    suspend operator fun invoke() {
        if (delayMillis > 0) {
            delay(delayMillis.toLong())
        }
        // The delay matches the opening animation's length; its last frame may still be running, so the
        // refresh waits for it to settle.
        drawer.animationJob?.takeIf { it != drawer.historyRefreshJob }?.join()
        // The sidebar may have closed or started moving during the delay, so refresh only when it
        // is open and at rest (no drag: the drag flag is drawerUiState.isEnabled).
        if (drawer.sidebarState.isDrawerOpen && !drawer.drawerUiState.isEnabled.value && drawer.animationJob?.isActive != true) {
            val token = drawer.accessToken
            // A blank token skips only the history refresh; identity and benefits still refresh.
            if (token.isNotBlank()) {
                // The home host's history: the account's chats, page 1 (the list the registry's search and
                // load-more extend).
                drawer.chatState.homeHost.controller.loadHistory(token, 1, null, drawer.onRequestLogin)
            }
            drawer.accountActions.refreshIdentityIfNeeded()
            drawer.accountActions.refreshDrawerBenefits(showLoading = false)
        }
        drawer.historyRefreshJob = null
    }
}
