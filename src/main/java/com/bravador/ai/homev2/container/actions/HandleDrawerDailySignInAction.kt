package com.bravador.ai.homev2.container.actions

import app.util.CommonUtils
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.settings.DailySignInSettingsPhase
import com.bravador.ai.settings.DailySignInSettingsState

/**
 * requestToken and requestUserId are captured when the request starts and are compared after the
 * call returns.
 */
internal class HandleDrawerDailySignInAction(
    private val actions: HomeV2AccountActions,
    private val requestToken: String?,
    private val requestUserId: String?,
    private val flowId: String?,
) {
    suspend fun invoke() {
        val result = actions.drawerDailySignInApi.signIn(
            token = requestToken,
            activityWallet = CommonUtils.formatPercentValue(actions.settings.memberSummary.value?.activityWallet)
        )
        // If the token or user changed during the call, the result is dropped without touching
        // state, toasts or tracking.
        if (
            actions.accessToken.trim() != requestToken ||
            actions.getCurrentUser().id.trim() != requestUserId
        ) {
            return
        }

        val response = result.value
        // Only the daily_sign_in entry counts. A successful response without it goes down the
        // failure path.
        val dailySignIn = response?.results?.firstOrNull { item ->
            item.sceneCode == "daily_sign_in"
        }
        if (result.isSuccess && dailySignIn != null) {
            val resultCode = dailySignIn.signInResult
            actions.setDailySignInSettings(CommonUtils.toSignInSettings(dailySignIn))
            actions.noticeActions.showHomeToast(CommonUtils.toSignInNotice(dailySignIn))
            AnalyzeTracker.trackDailySignInResult(
                apiStatusCode = result.statusCode,
                signInResult = resultCode,
                usageRewardResult = dailySignIn.usageRewardResult,
                from = "sidebar_benefits",
                sourceType = flowId,
            )
            // Benefits reload only on success or already_signed. Other result codes leave them
            // unchanged.
            if (resultCode == "success" || resultCode == "already_signed") {
                actions.refreshDrawerBenefits(false)
            }
            return
        }

        // Any failure resets the phase to Available with 0 so sign-in can be retried. It is
        // tracked as network_error whatever the cause.
        actions.setDailySignInSettings(
            DailySignInSettingsState(DailySignInSettingsPhase.Available, 0)
        )
        actions.noticeActions.showHomeToast(result.message ?: "签到失败，请重试")
        AnalyzeTracker.trackDailySignInResult(
            apiStatusCode = result.statusCode,
            signInResult = "network_error",
            usageRewardResult = null,
            from = "sidebar_benefits",
            sourceType = flowId,
        )
    }
}
