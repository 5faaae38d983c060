/*
 * Fetches the daily sign-in status and stores it as the sign-in settings, but only if the token
 * and user are unchanged after the call.
 */
package com.bravador.ai.homev2.container.actions

import util.toSignInSettingsFromResponse
import com.bravador.ai.settings.DailySignInSettingsPhase
import com.bravador.ai.settings.DailySignInSettingsState

internal class RefreshDrawerSignInAction(
    private val actions: HomeV2AccountActions,
    private val requestToken: String,
    private val requestUserId: String,
    private val showLoading: Boolean,
) {
    suspend fun invoke() {
        val result = actions.drawerDailySignInApi.fetchStatus(requestToken)
        if (
            actions.accessToken.trim() != requestToken ||
            actions.currentUser.userId.orEmpty().trim() != requestUserId
        ) {
            return
        }

        // On failure, a loading refresh shows Error with a count of 0, while a silent refresh
        // keeps the current phase unchanged.
        actions.setDailySignInSettings(
            when {
                result.isSuccess -> toSignInSettingsFromResponse(result.value)
                showLoading -> DailySignInSettingsState(DailySignInSettingsPhase.Error, 0)

                else -> actions.settingsState.phase.value
            }
        )
    }
}
