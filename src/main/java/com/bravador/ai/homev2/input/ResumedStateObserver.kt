/*
 * Copies whether a lifecycle is at least RESUMED into a Compose MutableState after every lifecycle
 * event.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ResumedStateObserver(
    val lifecycle: Lifecycle,
    val resumedState: MutableState<Boolean>,
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        // Reads the held lifecycle's current state rather than the event or source. That way the
        // flag always matches that lifecycle.
        val hasRuntimeContext = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        resumedState.value = hasRuntimeContext
    }
}
