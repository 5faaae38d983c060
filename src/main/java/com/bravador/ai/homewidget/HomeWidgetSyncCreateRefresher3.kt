package com.bravador.ai.homewidget

import com.bravador.ai.member.MemberApi

/**
 * Fetches the agreement confirmation through [MemberApi] with the widget's credentials.
 */
class HomeWidgetSyncCreateRefresher3(
    private val memberApi: MemberApi,
) {
    suspend operator fun invoke(credentials: HomeWidgetCredentials) =
        memberApi.fetchAgreementConfirmation(credentials.accessToken, credentials.userId)
}
