package com.bravador.ai.ui.screens.member

import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.member.MemberResult
import java.util.TimeZone

/**
 * The usage summary (the quota endpoint, in the device's time zone); its value may be null. The widgets are told of
 * a fresh summary.
 */
internal suspend fun fetchSummaryRequest(
    api: MemberApi,
    accessToken: String,
    userId: String,
): MemberResult<MemberSummary?> {
    return api.fetchUsageSummary(token = accessToken, userId = userId, timezone = TimeZone.getDefault().id, notifyWidget = true)
}
