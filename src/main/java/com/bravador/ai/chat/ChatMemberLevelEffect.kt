package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi
import com.bravador.ai.user.UserProfile

internal suspend fun loadChatMemberLevel(
    isLoggedIn: Boolean,
    accessToken: String,
    userProfile: UserProfile,
    memberApi: MemberApi,
    cachedMemberLevel: MutableState<String>
) {
    // Without a login, token or user id, the cached level is reset to empty rather than fetched.
    if (!isLoggedIn || accessToken.isBlank() || userProfile.userId.isNullOrBlank()) {
        cachedMemberLevel.value = ""
    } else {
        val result = memberApi.fetchMemberLevel(token = accessToken, userId = userProfile.userId)
        // A failed fetch keeps the previous cached level; a success with no level stores empty.
        if (result.isSuccess) {
            cachedMemberLevel.value = result.value?.memberLevel.orEmpty()
        }
    }
}
