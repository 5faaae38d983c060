package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.controller.HomeV2Controller

internal fun returnToChatModeFromWebBrowser(home: HomeV2Controller) {
    // Returning from the web browser reuses the ordinary chat-input switch.
    switchToChatInput(home)
}
