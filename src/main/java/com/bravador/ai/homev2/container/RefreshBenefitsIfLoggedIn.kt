/*
 * Refreshes drawer benefits with loading shown, but only when logged in, the access token is
 * non-blank and the profile has a non-blank user id.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.State
import com.bravador.ai.homev2.container.actions.HomeV2AccountActions
import com.bravador.ai.user.UserProfile

internal suspend fun refreshBenefitsIfLoggedIn(
    isLoggedIn: Boolean,
    accessToken: String,
    accountActions: HomeV2AccountActions,
    userProfile: State<UserProfile>,
) {
    if (isLoggedIn && accessToken.isNotBlank() && !userProfile.value.userId.isNullOrBlank()) {
        accountActions.refreshDrawerBenefits(showLoading = true)
    }
}
