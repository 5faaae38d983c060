/*
 * Suspends as a watchdog that force-ends a zoom transition stuck past a fixed timeout, clearing
 * the transition, running the current cleanup callback and unhiding the hidden tab.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import kotlinx.coroutines.delay

private class TransitionWatchdogCleanup(
    private val currentCleanup: State<() -> Unit>,
    private val logBrowserChromeDebug: (() -> String) -> Unit,
    private val activeTransitionId: MutableState<Long>,
    private val activeTransition: MutableState<HomeWebBrowserZoomTransition?>,
    private val transitionHiddenTabId: MutableState<String?>
) {

    suspend operator fun invoke() {
        // Captures the id before waiting, so a newer transition started during the delay is left
        // alone.
        val id = activeTransitionId.value
        if (activeTransition.value == null) return
        delay(1_620L)
        // Only clean up if the same transition is still running after the timeout.
        if (activeTransitionId.value == id && activeTransition.value != null) {
            activeTransition.value = null
            currentCleanup.value.invoke()
            transitionHiddenTabId.value = null
            logBrowserChromeDebug { "transition cleanup id=$id source=watchdog" }
        }
    }
}
