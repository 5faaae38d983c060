/*
 * Refreshes the cached member level. It clears the cache to empty when not logged in or
 * credentials are blank, otherwise it stores the fetched level, leaving the cache unchanged when
 * the fetch fails.
 */
package com.bravador.ai.chat

import androidx.compose.runtime.MutableState
import com.bravador.ai.member.MemberApi

internal suspend fun loadChatMemberLevel(
    isLoggedIn: Boolean,
    accessToken: String,
    userId: String?,
    memberApi: MemberApi,
    cachedMemberLevel: MutableState<String>
) {
    if (!isLoggedIn || accessToken.isBlank() || userId.isNullOrBlank()) {
        cachedMemberLevel.value = ""
    } else {
        val result = memberApi.fetchMemberLevel(token = accessToken, userId = userId)
        if (result.isSuccess) {
            cachedMemberLevel.value = result.value?.memberLevel.orEmpty()
        }
    }
}
