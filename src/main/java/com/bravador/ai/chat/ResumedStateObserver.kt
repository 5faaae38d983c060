/*
 * Keeps a MermaidRenderCoordinator's isResumed flag equal to "enabled and lifecycle at least
 * RESUMED". It reads the current state rather than the event, reconciling on entry and clearing on
 * exit.
 */
package com.bravador.ai.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class ResumedStateObserver(
    val target: MermaidRenderCoordinator,
    val isEnabled: Boolean,
    val lifecycle: Lifecycle,
) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        val shouldRender = isEnabled && lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        // Returns early after release or when the state is unchanged, so repeated events neither
        // reschedule nor clear again.
        if (target.released || target.isResumed == shouldRender) return

        target.isResumed = shouldRender
        if (shouldRender) {
            target.needsReload = false
            target.scheduleReconcile()
        } else {
            target.clearAll()
        }
    }
}
