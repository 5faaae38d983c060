/*
 * Forwards each state of the action's target conversation to onConversationStateChanged while
 * collecting.
 */
package com.bravador.ai.homev2.controller

import app.home.state.ChatAction

private suspend fun HomeV2Controller.observeChatState(
    c: ChatAction
) {
    chat.observeState(c.target).collect { conversation ->
        onConversationStateChanged(conversation)
    }
}
