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
        // The sidebar may have closed or started moving during the delay, so refresh only when it
        // is open and at rest.
        if (drawer.sidebarStates.isOpen && !drawer.sidebarStates.isDragging() && !drawer.sidebarStates.isAnimating()) {
            val token = drawer.accessToken
            // A blank token skips only the history refresh; identity and benefits still refresh.
            if (token.isNotBlank()) {
                drawer.chatState.factory.historyRepository.refreshHistory(
                    drawer.chatState.homeHost.scope,
                    drawer.userId,
                    token,
                    drawer.onRequestLogin
                )
            }
            drawer.accountActions.refreshIdentityIfNeeded()
            drawer.accountActions.refreshDrawerBenefits(force = false)
        }
        drawer.historyRefreshJob = null
    }
}
