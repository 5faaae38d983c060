package com.bravador.ai.ui.screens.member

import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberUsageRecordsResponse
import com.bravador.ai.member.NetworkResult
import java.util.TimeZone

suspend fun fetchUsageRecordsRequest(
    api: MemberApi,
    accessToken: String,
    userId: String,
): NetworkResult<MemberUsageRecordsResponse> {
    // Read on every call, so a device time zone change (an ID such as "Asia/Shanghai") is used by
    // the next request.
    val clientTimezone = TimeZone.getDefault().id
    return api.fetchUsageRecords(
        accessToken = accessToken,
        userId = userId,
        clientTimezone = clientTimezone
    )
}
