/*
 * Hides the home chrome, turns on selection in the port, then suspends on awaitChromeCommit with
 * the port's updatedAt value.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import com.bravador.ai.homev2.adapters.browser.HomeV2LiveBrowserPort

private suspend fun hideHomeChromeAndAwaitCommit(
    homeV2Port: HomeV2LiveBrowserPort,
    transitionHidesHomeChrome: MutableState<Boolean>,
) {
    transitionHidesHomeChrome.value = true
    homeV2Port.setSelectionActive(true)
    // The generation is read only after both state changes are set.
    val captureGeneration = homeV2Port.updatedAt
    homeV2Port.awaitChromeCommit(captureGeneration)
}
