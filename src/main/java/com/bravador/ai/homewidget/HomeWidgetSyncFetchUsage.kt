package com.bravador.ai.homewidget

import com.bravador.ai.member.MemberApi
import java.util.TimeZone

/** Fetches the usage summary through [MemberApi] with the widget's credentials. */
internal class HomeWidgetSyncFetchUsage(
    private val memberApi: MemberApi,
) {
    suspend operator fun invoke(credentials: HomeWidgetCredentials) =
        memberApi.fetchUsageSummary(credentials.accessToken, credentials.userId, TimeZone.getDefault().id, notifyWidget = false)

}
