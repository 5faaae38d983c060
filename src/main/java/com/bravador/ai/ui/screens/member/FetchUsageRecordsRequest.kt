/*
 * Requests the user's usage records, sending the device's default time zone ID along with the
 * token and user ID.
 */
package com.bravador.ai.ui.screens.member

import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberUsageRecordsResponse
import com.bravador.ai.member.MemberResult
import java.util.TimeZone

internal suspend fun fetchUsageRecordsRequest(
    api: MemberApi,
    accessToken: String,
    userId: String,
): MemberResult<MemberUsageRecordsResponse> {
    // Read on each call, so a device time zone change reaches the next request.
    val clientTimezone = TimeZone.getDefault().id
    return api.fetchUsageRecords(
        token = accessToken,
        userId = userId,
        timezone = clientTimezone
    )
}
