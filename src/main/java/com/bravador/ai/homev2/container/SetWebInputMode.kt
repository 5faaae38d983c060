package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import com.bravador.ai.homev2.contracts.HomeV2InputMode
import com.bravador.ai.homev2.controller.HomeV2Controller

/**
 * Turns the composer's web-browse mode on or off: the home's flag, the input's mode and the stored choice (the
 * controller's onModeChange keeps it for the next start). The shown chat or tab stays. Written from its callers (the
 * external deep-link actions and the share import).
 */
internal fun setWebInputMode(home: HomeV2Controller, composerWebBrowseModeEnabled: MutableState<Boolean>, enabled: Boolean) {
    val mode = if (enabled) HomeV2InputMode.Web else HomeV2InputMode.Chat
    composerWebBrowseModeEnabled.value = enabled
    home.input.setInputMode(mode)
    home.onModeChange(mode)
}
