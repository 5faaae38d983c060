/*
 * Loads the member summary for the requesting user into the settings state. It skips the call when
 * a different non-blank user is signed in, drops the result if the token, the user or a fixed
 * origin check fails, and accepts a summary only when it has no user id or a matching one.
 */
package com.bravador.ai.homev2.container.actions

internal class RefreshDrawerMemberAction(
    private val actions: HomeV2AccountActions,
    private val requestUserId: String,
    private val requestToken: String,
    private val requestOrigin: String,
) {
    suspend fun invoke() {
        if (actions.userId.isNotBlank() && actions.userId.trim() != requestUserId) {
            return
        }
        val result = actions.multiChatMemberApi.fetchMemberSummary(
            token = requestToken,
            userId = requestUserId,
        )
        if (
            actions.accessToken.trim() != requestToken ||
            actions.currentUser.userId.orEmpty().trim() != requestUserId ||
            "https://web.app.example" != requestOrigin
        ) {
            return
        }

        // A blank summary userId is accepted as belonging to the requester.
        val summary = result.value?.takeIf { summary ->
            summary.userId.isBlank() || summary.userId == requestUserId
        }
        if (result.isSuccess && summary != null) {
            actions.settingsState.memberSummary.value = summary
        }
    }
}
