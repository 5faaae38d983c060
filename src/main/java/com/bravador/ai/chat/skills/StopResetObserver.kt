/*
 * Sets the shared boolean state to false when the observed lifecycle reaches ON_STOP.
 */
package com.bravador.ai.chat.skills

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class StopResetObserver(private val state: MutableState<Boolean>) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event,
    ) {
        // Every other event leaves the value alone, so nothing here restores true.
        if (event == Lifecycle.Event.ON_STOP) {
            state.value = false
        }
    }
}
