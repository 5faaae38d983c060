/*
 * Keeps the settings screen's daily sign-in state in step with the sign-in service.
 * refreshDailySignInStatus reloads the status into a MutableState. runDailySignInTap posts one
 * sign-in, shows a toast and logs the result. After a success or already-signed answer, it also
 * reloads the member summary and then the status. Both functions write only through the Compose
 * states they are given, so each step shows up on recomposition.
 */
package com.bravador.ai

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.settings.DailySignInSettingsPhase
import com.bravador.ai.settings.DailySignInSettingsState
import com.bravador.ai.signin.DailySignInApi
import com.bravador.ai.user.UserProfile
import util.formatPercentValue
import util.signInSuccessMessage
import util.toSignInSettings
import util.toSignInSettingsFromResponse

/**
 * On failure only the phase changes (Error) and the earlier fields are kept. On success the
 * whole state is rebuilt from the status call's daily_sign_in scene.
 */
internal suspend fun refreshDailySignInStatus(
    dailySignInApi: DailySignInApi,
    accessToken: String,
    dailySignInState: MutableState<DailySignInSettingsState>,
    showLoading: Boolean,
) {
    // Loading appears only on request. A silent refresh keeps the current phase visible until the
    // answer arrives.
    if (showLoading) {
        dailySignInState.value = dailySignInState.value.withPhase(
            phase = DailySignInSettingsPhase.Loading
        )
    }
    val result = dailySignInApi.fetchStatus(
        token = accessToken
    )
    dailySignInState.value = if (!result.isSuccess) {
        dailySignInState.value.withPhase(phase = DailySignInSettingsPhase.Error)
    } else {
        toSignInSettingsFromResponse(result.value)
    }
}

/**
 * Runs after the tap handler has set the Signing phase. On failure it sets Available again, so the
 * entry can be tapped anew.
 */
internal suspend fun runDailySignInTap(
    dailySignInApi: DailySignInApi,
    accessToken: String,
    context: Context,
    flowId: String,
    memberApi: MemberApi,
    userProfile: UserProfile,
    memberSummary: MutableState<MemberSummary?>,
    dailySignInState: MutableState<DailySignInSettingsState>,
) {
    // The summary's usage percentage goes along; the request number is the tap's flow id.
    val usagePercentage = formatPercentValue(memberSummary.value?.usagePercentage)
    val result = dailySignInApi.signIn(
        token = accessToken,
        requestNo = flowId,
        usagePercentage = usagePercentage
    )
    val response = result.value
    // Only the daily_sign_in scene of the response counts. A successful call without that scene
    // takes the failure path.
    val inProgress = response?.results?.firstOrNull { it.sceneCode == "daily_sign_in" }
    if (!result.isSuccess || inProgress == null) {
        dailySignInState.value = dailySignInState.value.withPhase(phase = DailySignInSettingsPhase.Available)
        Toast.makeText(context, result.message ?: "签到失败，请重试", Toast.LENGTH_SHORT).show()
        // Every failure, including a missing scene, is logged as network_error with no reward
        // result.
        AnalyzeTracker.trackDailySignInResult(
            statusCode = result.statusCode,
            result = "network_error",
            rewardResult = null,
            source = "settings_benefits",
            flowId = flowId
        )
        return
    }
    val signInResult = inProgress.signInResult
    dailySignInState.value = inProgress.toSignInSettings()
    Toast.makeText(context, inProgress.signInSuccessMessage(), Toast.LENGTH_SHORT).show()
    AnalyzeTracker.trackDailySignInResult(
        statusCode = result.statusCode,
        result = signInResult,
        rewardResult = inProgress.usageRewardResult,
        source = "settings_benefits",
        flowId = flowId
    )
    // Any other sign-in result stops here, leaving the state as the sign-in answer set it.
    val shouldRefreshMemberSummary = signInResult == "success" || signInResult == "already_signed"
    if (!shouldRefreshMemberSummary) {
        return
    }
    // A null user id is sent as an empty string.
    val summaryResult = memberApi.fetchMemberSummary(
        token = accessToken,
        userId = userProfile.userId.orEmpty()
    )
    // A failed summary call keeps the old summary and does not stop the status refresh below.
    if (summaryResult.isSuccess) {
        memberSummary.value = summaryResult.value
    }
    refreshDailySignInStatus(
        dailySignInApi = dailySignInApi,
        accessToken = accessToken,
        dailySignInState = dailySignInState,
        showLoading = false
    )
}
