/*
 * Turns a drawer tap on a history session into an inspection through the drawer actions' history
 * controller and scope.
 */
package com.bravador.ai.homev2.container.presentation

import com.bravador.ai.chat.ChatSessionSummary
import com.bravador.ai.homev2.container.actions.HomeV2DrawerActions

internal class InspectHistorySessionForDrawer(
    private val receiver: HomeV2DrawerActions,
) : (ChatSessionSummary) -> Unit {
    override operator fun invoke(p0: ChatSessionSummary) {
        val accessToken = receiver.accessToken
        // A blank token skips the call with no feedback.
        if (!accessToken.isBlank()) {
            receiver.historyController.inspectSession(accessToken, p0, receiver.historyScope)
        }
    }
}
