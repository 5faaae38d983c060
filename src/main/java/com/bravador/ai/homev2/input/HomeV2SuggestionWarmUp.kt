/*
 * Decides whether suggestion warm-up may run. It is allowed only while the caller enables it, the
 * current lifecycle is at least RESUMED, and any menu switch update state in composition does not
 * block it.
 */
package com.bravador.ai.homev2.input

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.collectAsState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import kotlinx.coroutines.flow.distinctUntilChanged

@Composable
fun rememberHomeV2SuggestionWarmUpAllowed(enabled: Boolean): Boolean {
    val lifeCycleOwner = LocalLifecycleOwner.current
    val lifeCycle = lifeCycleOwner.lifecycle
    // Seeded from the current state so the first composition is correct before any lifecycle event
    // arrives.
    val resumed = remember(lifeCycle) {
        mutableStateOf(lifeCycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }

    // Keyed on the lifecycle, so a new owner removes the old observer and registers a fresh one.
    DisposableEffect(lifeCycle) {
        val observer = LifecycleEventObserver { _, _ ->
            resumed.value = lifeCycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        }

        lifeCycle.addObserver(observer)
        onDispose { lifeCycle.removeObserver(observer) }
    }

    val state = LocalMenuSwitchUpdateState.current
    // With no state provided, warm-up is not blocked.
    val blocked = if (state != null) {
        // Remembered per state so the flow is not rebuilt on each recomposition;
        // distinctUntilChanged drops repeated equal values.
        val updateFlow = remember(state) { WarmUpAllowedCollector(state).distinctUntilChanged() }
        // The current value seeds the collected state until the flow emits.
        val currentBlocked = updateFlow.collectAsState(state.value.blocksWarmUp)
        currentBlocked.value
    } else false

    return enabled && resumed.value && !blocked
}
