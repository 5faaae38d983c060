package com.bravador.ai.ui.screens.member

import com.bravador.ai.member.MemberApi
import com.bravador.ai.member.MemberSummary
import com.bravador.ai.member.NetworkResult

/**
 * The summary comes from the member-level endpoint, and its value may be null.
 */
suspend fun fetchSummaryRequest(
    api: MemberApi,
    accessToken: String,
    userId: String,
): NetworkResult<MemberSummary?> {
    return api.fetchMemberLevel(accessToken = accessToken, userId = userId)
}
