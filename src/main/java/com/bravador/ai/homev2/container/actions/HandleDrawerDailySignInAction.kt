/*
 * Sends the drawer's daily sign-in request and applies its outcome only if the same token and user
 * are still signed in. On success with a daily_sign_in result, it stores the new settings, shows
 * the result message, tracks it, and may refresh the benefits. Otherwise it resets the phase to
 * Available, shows the server message or a fixed fallback, and tracks network_error.
 */
package com.bravador.ai.homev2.container.actions

import util.formatPercentValue
import util.signInSuccessMessage
import util.toSignInSettings
import com.bravador.ai.analyze.AnalyzeTracker
import com.bravador.ai.settings.DailySignInSettingsPhase

internal class HandleDrawerDailySignInAction(
    private val actions: HomeV2AccountActions,
    private val requestToken: String?,
    private val requestUserId: String?,
    private val flowId: String?,
) {
    suspend fun invoke() {
        val result = actions.drawerDailySignInApi.signIn(
            token = requestToken.orEmpty(),
            // The request number is the flow id the click was tracked with, so the two can be matched.
            requestNo = flowId.orEmpty(),
            usagePercentage = formatPercentValue(actions.settingsState.memberSummary.value?.usagePercentage)
        )
        // A token or user change during the request drops the result with no notice or tracking. A
        // null requestToken or requestUserId never equals a trimmed string, so the result is then
        // always dropped.
        if (
            actions.accessToken.trim() != requestToken ||
            actions.currentUser.userId.orEmpty().trim() != requestUserId
        ) {
            return
        }

        val response = result.value
        // Only the first result with the daily_sign_in scene code is used. A response without one
        // counts as a failure even when the call succeeded.
        val dailySignIn = response?.results?.firstOrNull { item ->
            item.sceneCode == "daily_sign_in"
        }
        if (result.isSuccess && dailySignIn != null) {
            val resultCode = dailySignIn.signInResult
            actions.setDailySignInSettings(dailySignIn.toSignInSettings())
            actions.noticeActions.showNotice(dailySignIn.signInSuccessMessage())
            AnalyzeTracker.trackDailySignInResult(
                statusCode = result.statusCode,
                result = resultCode,
                rewardResult = dailySignIn.usageRewardResult,
                source = "sidebar_benefits",
                flowId = flowId,
            )
            // Only success and already_signed trigger a benefits refresh, and any other code keeps
            // the current benefits.
            if (resultCode == "success" || resultCode == "already_signed") {
                actions.refreshDrawerBenefits(false)
            }
            return
        }

        // Any failure puts the phase back to Available, keeping the loaded count, so sign-in can be
        // retried. It is tracked as network_error whatever the cause.
        actions.setDailySignInSettings(
            actions.settingsState.phase.value.withPhase(DailySignInSettingsPhase.Available)
        )
        actions.noticeActions.showNotice(result.message ?: "签到失败，请重试")
        AnalyzeTracker.trackDailySignInResult(
            statusCode = result.statusCode,
            result = "network_error",
            rewardResult = null,
            source = "sidebar_benefits",
            flowId = flowId,
        )
    }
}
