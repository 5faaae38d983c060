package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions

internal class LoadMoreHistoryForDrawer(
    private val receiver: HomeV2DrawerActions,
) : () -> Unit {
    override operator fun invoke() {
        val accessToken = receiver.accessToken
        // A blank access token skips the request, so no further page is loaded.
        if (!accessToken.isBlank()) {
            // The home host's next page of the account's chats (a 401 asks for login).
            receiver.chatState.loadMoreHistory(accessToken, receiver.onRequestLogin)
        }
    }
}
