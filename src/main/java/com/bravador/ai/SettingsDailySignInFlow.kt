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
import com.bravador.ai.signin.DailySignInReminder
import com.bravador.ai.user.UserProfile
import util.formatPercentValue
import util.signInSuccessMessage
import util.toSignInSettings

/**
 * On failure only the phase and message change and the earlier fields are kept. On success the
 * whole state is rebuilt from the reminder.
 */
internal suspend fun refreshDailySignInStatus(
    dailySignInApi: DailySignInApi,
    accessToken: String,
    dailySignInState: MutableState<DailySignInSettingsState>,
    showLoading: Boolean,
) {
    if (showLoading) {
        dailySignInState.value = dailySignInState.value.withPhase(
            phase = DailySignInSettingsPhase.Loading
        )
    }
    val result = dailySignInApi.fetchStatus(
        token = accessToken
    )
    dailySignInState.value = if (!result.isSuccess) {
        dailySignInState.value.withPhase(
            phase = DailySignInSettingsPhase.LoadError,
            message = result.message ?: "加载签到状态失败"
        )
    } else {
        // A successful call with no body is read as a default reminder.
        val reminder = result.value ?: DailySignInReminder()
        DailySignInSettingsState(
            phase = if (reminder.todaySigned) {
                DailySignInSettingsPhase.Signed
            } else {
                DailySignInSettingsPhase.Available
            },
            continuousDays = reminder.continuousDays,
            isMonthlyCycleComplete = reminder.isMonthlyCycleComplete,
            todaySigned = reminder.todaySigned
        )
    }
}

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
    val couponNumber = formatPercentValue(memberSummary.value?.couponTotalDiscountRateValue)
    val result = dailySignInApi.signIn(
        accessToken = accessToken,
        couponNumber = couponNumber
    )
    val response = result.value
    // Only the "daily_sign_in" scene counts, so a successful response without it is handled like a
    // failed call.
    val inProgress = response?.results?.firstOrNull { it.sceneCode == "daily_sign_in" }
    if (!result.isSuccess || inProgress == null) {
        // Any failure goes back to Available so the user can tap again. It is tracked as
        // "network_error" even when the server replied.
        dailySignInState.value = DailySignInSettingsState(DailySignInSettingsPhase.Available, 0)
        Toast.makeText(context, result.message ?: "签到失败，请重试", Toast.LENGTH_SHORT).show()
        AnalyzeTracker.trackDailySignInResult(
            httpStatus = result.httpStatus,
            signInResult = "network_error",
            usageRewardResult = null,
            entrySource = "settings_benefits",
            flowId = flowId
        )
        return
    }
    val signInResult = inProgress.signInResult
    dailySignInState.value = inProgress.toSignInSettings()
    Toast.makeText(context, inProgress.signInSuccessMessage(), Toast.LENGTH_SHORT).show()
    AnalyzeTracker.trackDailySignInResult(
        httpStatus = result.httpStatus,
        signInResult = signInResult,
        usageRewardResult = inProgress.usageRewardResult,
        entrySource = "settings_benefits",
        flowId = flowId
    )
    // Other results keep the state taken from the response and skip both refreshes.
    val shouldRefreshMemberSummary = signInResult == "success" || signInResult == "already_signed"
    if (!shouldRefreshMemberSummary) {
        return
    }
    val summaryResult = memberApi.fetchMemberSummary(
        accessToken = accessToken,
        userId = userProfile.userId
    )
    // A failed summary fetch keeps the previous summary.
    if (summaryResult.isSuccess) {
        memberSummary.value = summaryResult.value
    }
    // showLoading is false so the signed state stays on screen while the status reloads.
    refreshDailySignInStatus(
        dailySignInApi = dailySignInApi,
        accessToken = accessToken,
        dailySignInState = dailySignInState,
        showLoading = false
    )
}
