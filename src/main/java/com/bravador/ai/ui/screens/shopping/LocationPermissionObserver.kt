/*
 * Keeps the feed's location data current from lifecycle events: ON_STOP refreshes, and ON_START
 * rechecks distance, then refreshes when location access is missing.
 */
package com.bravador.ai.ui.screens.shopping

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.bravador.ai.shopping.ShoppingFeedLocationStore

internal class LocationPermissionObserver(
    private val viewModel: ShoppingFeedLocationStore,
    private val loadingState: MutableState<Int?>,
) : LifecycleEventObserver {
        override fun onStateChanged(
            source: LifecycleOwner,
            event: Lifecycle.Event,
        ) {
            val loading = loadingState.value
            // A non-null loading value makes every event a no-op until it is cleared to null.
            if (loading != null) return

            if (event == Lifecycle.Event.ON_STOP) {
                viewModel.refresh()
            }
            // recheckDistance runs on every start; the refresh below follows only when either
            // permission check fails.
            if (event == Lifecycle.Event.ON_START) {
                viewModel.recheckDistance()
                val location = viewModel.executors
                // Without location access (or fine location permission) fall back to the stop path
                if (!location.hasLocationPermission() ||
                    !location.hasPermission("android.permission.ACCESS_FINE_LOCATION")
                ) {
                    viewModel.refresh()
                }
            }
        }
    }
