/*
 * Mirrors a lifecycle into Compose state: on every event it stores whether the constructor's
 * lifecycle, not the event source, is at least RESUMED.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ResumedStateObserver(
    val lifecycle: Lifecycle,
    val resumedState: MutableState<Boolean>,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val resumed = lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        resumedState.value = resumed
    }
}
