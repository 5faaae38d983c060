/*
 * Brings chat hosts and drawer account state in line with login status. With the login flag set
 * and a non-blank token, it syncs the home host's account and then refreshes identity. Otherwise
 * it resets all hosts and puts the profile, member summary and daily sign-in state back to
 * anonymous defaults.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.chat.ChatHostRegistry
import com.bravador.ai.homev2.container.actions.HomeV2AccountActions
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.settings.DailySignInSettingsPhase
import com.bravador.ai.settings.DailySignInSettingsState
import com.bravador.ai.user.UserProfile

internal suspend fun syncLoginState(
    isLoggedIn: Boolean,
    accessToken: String,
    chatHostRegistry: ChatHostRegistry,
    userId: String,
    onRequestLogin: () -> Unit,
    accountActions: HomeV2AccountActions,
    userProfile: MutableState<UserProfile>,
    drawerMemberSummary: MutableState<MemberSummary?>,
    drawerDailySignInState: MutableState<DailySignInSettingsState>,
) {
    if (isLoggedIn && accessToken.isNotBlank()) {
        chatHostRegistry.factory.accountSyncer.syncAccount(
            hostId = chatHostRegistry.homeHost.hostId,
            userId = userId,
            authToken = accessToken,
            onRequestLogin = onRequestLogin,
        )
        accountActions.refreshIdentityIfNeeded()
    } else {
        // A true login flag with a blank token also lands here and is treated as logged out.
        chatHostRegistry.resetAll()
        userProfile.value = UserProfile("", "匿名Tabber", "", "", "tab_default_user_avatar_1.png", false)
        drawerMemberSummary.value = null
        drawerDailySignInState.value = DailySignInSettingsState(DailySignInSettingsPhase.Hidden, 0)
    }
}
