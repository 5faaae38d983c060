/*
 * Starts two independent coroutines in the receiver scope for the settings screen. One loads the
 * member summary and the other refreshes the daily sign-in state, each writing into its
 * MutableState holder.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.settings.DailySignInSettingsState
import com.bravador.ai.signin.DailySignInApi
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal fun CoroutineScope.loadSettingsAccountData(
    accessToken: String,
    userProfile: UserProfile,
    memberApi: MemberApi,
    memberSummary: MutableState<MemberSummary?>,
    dailySignInApi: DailySignInApi,
    dailySignInState: MutableState<DailySignInSettingsState>,
) {
    // A blank token, or a null or blank user ID, launches nothing and leaves both states
    // unchanged.
    if (accessToken.isNotBlank() && !userProfile.userId.isNullOrBlank()) {
        launch {
            val result = memberApi.fetchMemberSummary(accessToken, userProfile.userId)
            // A failed fetch keeps the summary held.
            result.value?.let { memberSummary.value = it }
        }
        launch { refreshDailySignInStatus(dailySignInApi, accessToken, dailySignInState, showLoading = true) }
    }
}
