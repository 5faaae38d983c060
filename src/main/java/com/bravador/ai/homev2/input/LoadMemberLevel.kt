/*
 * Fetches the member level into shared state, clearing it when login, token or user id is missing.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.user.UserProfile

internal suspend fun loadMemberLevel(
    isLoggedIn: Boolean,
    accessToken: String,
    userProfile: UserProfile,
    memberApi: MemberApi,
    cachedMemberLevel: MutableState<String>,
) {
    if (!isLoggedIn || accessToken.isBlank() || userProfile.userId.isNullOrBlank()) {
        cachedMemberLevel.value = ""
        return
    }
    // A failed fetch keeps the previous level; a success without a level stores an empty string.
    memberApi.fetchMemberLevel(accessToken, userProfile.userId!!)
        .takeIf { it.isSuccess }
        ?.let { cachedMemberLevel.value = it.value?.memberLevel.orEmpty() }
}
