package com.bravador.ai.homewidget

import com.bravador.ai.member.MemberApi

/** Fetches the order through [MemberApi] with the widget's credentials. */
class HomeWidgetSyncCreateRefresher2(
    private val memberApi: MemberApi,
) {
    /**
     * The access token goes first and the user id second.
     */
    suspend operator fun invoke(credentials: HomeWidgetCredentials) =
        memberApi.fetchWechatOrder(credentials.accessToken, credentials.userId)

}
