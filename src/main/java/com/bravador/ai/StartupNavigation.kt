package com.bravador.ai

import android.app.Activity
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import java.util.WeakHashMap

/** The destination shown by each activity's root content; weak keys let a finished activity go. */
private val startupDestinations = WeakHashMap<Activity, MutableState<StartupDestination>>()

/** The startup destination state of this activity; it starts at Loading (the splash). */
internal fun Activity.startupDestinationState(): MutableState<StartupDestination> =
    synchronized(startupDestinations) {
        startupDestinations.getOrPut(this) { mutableStateOf(StartupDestination.Loading) }
    }

/** Shows [destination] as this activity's first screen. */
fun Activity.applyStartupDestination(destination: StartupDestination) {
    startupDestinationState().value = destination
}
