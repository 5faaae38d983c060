package com.bravador.ai.homewidget

import com.bravador.ai.member.MemberApi

/**
 * Fetches the first page of reset coupons through [MemberApi] with the widget's credentials.
 */
internal class HomeWidgetSyncFetchCoupons(
    private val memberApi: MemberApi,
) {
    suspend operator fun invoke(credentials: HomeWidgetCredentials) =
        memberApi.fetchCoupons(credentials.accessToken, credentials.userId, 0, 100, syncWidgets = false)
}
