/*
 * Pushes each emitted input-store snapshot into the browser port, and suspends for as long as
 * collection of that state keeps running.
 */
package com.bravador.ai.homev2.container

import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort
import com.bravador.ai.homev2.input.HomeV2InputState

internal suspend fun collectInputStateIntoBrowser(inputState: HomeV2InputState, browserPort: HomeV2LiveBrowserPort) {
    inputState.store.state.collect { snapshot ->
        browserPort.applyInputSnapshot(snapshot)
    }
}
