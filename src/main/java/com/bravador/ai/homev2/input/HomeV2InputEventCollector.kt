package com.bravador.ai.homev2.input

import androidx.compose.runtime.State
import kotlin.reflect.KFunction0

// The event flow is hot, so this collection only ends when the caller is cancelled.
internal suspend fun collectInputEvents(
    input: HomeV2InputState,
    currentOpenModelSelection: State<KFunction0<Unit>>
) {
    input.eventChannel.collect {
        // The state is read on each event, so the newest callback runs rather than one captured
        // earlier.
        currentOpenModelSelection.value.invoke()
    }
}
