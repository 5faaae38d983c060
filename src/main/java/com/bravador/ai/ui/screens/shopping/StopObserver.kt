package com.bravador.ai.ui.screens.shopping

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bravador.ai.shopping.ShoppingRequestWrapper

/** Stops the shopping request once the lifecycle owner is stopped. */
class StopObserver(val viewModel: ShoppingRequestWrapper) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        // Only ON_STOP is acted on (the pending purchase is cancelled), so it runs again on every later stop of the same owner.
        if (event == Lifecycle.Event.ON_STOP) viewModel.request.cancelPending()
    }
}
