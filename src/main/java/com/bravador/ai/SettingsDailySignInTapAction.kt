/*
 * Routes a tap on the settings sign-in entry according to the current phase. Error starts a
 * visible status reload, and Available starts a sign-in attempt. Other phases, such as Loading or
 * Signing, ignore the tap.
 */
package com.bravador.ai

import android.content.Context
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.settings.DailySignInSettingsPhase
import com.bravador.ai.settings.DailySignInSettingsState
import com.bravador.ai.signin.DailySignInApi
import com.bravador.ai.user.UserProfile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.UUID

internal fun handleDailySignInTap(
    scope: CoroutineScope,
    dailySignInState: MutableState<DailySignInSettingsState>,
    dailySignInApi: DailySignInApi,
    accessToken: String,
    context: Context,
    memberApi: MemberApi,
    userProfile: UserProfile,
    memberSummary: MutableState<MemberSummary?>,
) {
    // The phase is read once, at tap time. The launched coroutines write the state later.
    when (dailySignInState.value.phase) {
        DailySignInSettingsPhase.Error -> {
            // The reload shows Loading first and keeps the old fields if it fails again.
            scope.launch {
                refreshDailySignInStatus(
                    dailySignInApi = dailySignInApi,
                    accessToken = accessToken,
                    dailySignInState = dailySignInState,
                    showLoading = true
                )
            }
        }
        DailySignInSettingsPhase.Available -> {
            // Signing is set synchronously before the coroutine starts. A second tap in the
            // meantime falls into the ignored branch and cannot start another sign-in.
            dailySignInState.value = dailySignInState.value.copy(phase = DailySignInSettingsPhase.Signing)
            // Correlates the tap event with the result event of the same sign-in attempt.
            val flowId = UUID.randomUUID().toString()
            // The click event is sent before the request is launched.
            AnalyzeTracker.trackDailySignInClicked("settings_benefits", flowId)
            scope.launch {
                runDailySignInTap(
                    dailySignInApi = dailySignInApi,
                    accessToken = accessToken,
                    context = context,
                    flowId = flowId,
                    memberApi = memberApi,
                    userProfile = userProfile,
                    memberSummary = memberSummary,
                    dailySignInState = dailySignInState,
                )
            }
        }
        else -> Unit
    }
}
