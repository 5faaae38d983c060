package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.controller.HomeV2Controller

internal fun returnToChatModeFromWebBrowser(home: HomeV2Controller) {
    // Returning from the web browser reuses the ordinary chat-input switch.
    switchToChatInput(home)
}

/** The composer goes back to chat input: the controller's mode switch to chat. */
internal fun switchToChatInput(home: HomeV2Controller) = home.switchMode(HomeV2InputMode.Chat)
