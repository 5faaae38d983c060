/*
 * Bridges lifecycle events to the presenter's stateSyncer. A pause makes it non-interactive, then
 * collapses it when canCollapse returns false. A resume makes it interactive again; other events
 * are ignored.
 */
package com.bravador.ai.homev2.input

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

internal class PauseResumeObserver(
    val presenter: HomeV2InputState
) : LifecycleEventObserver {
    override fun onStateChanged(
        source: LifecycleOwner,
        event: Lifecycle.Event
    ) {
        if (event == Lifecycle.Event.ON_PAUSE) {
            presenter.stateSyncer.setInteractive(false)
            if (!presenter.stateSyncer.canCollapse()) {
                presenter.stateSyncer.collapse()
            }
        }
        if (event == Lifecycle.Event.ON_RESUME) {
            presenter.stateSyncer.setInteractive(true)
        }
    }
}
