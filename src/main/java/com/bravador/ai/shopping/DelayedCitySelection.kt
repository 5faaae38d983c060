package com.bravador.ai.shopping

import kotlinx.coroutines.delay

internal suspend fun ShoppingFeedLocationStore.delayedCitySelection(
    reading: ShoppingLocationReading,
    place: ShoppingFeedPlace
) {
    // Once the reading is 300 seconds old, keep the city but drop the reading.
    val remaining = 300.0 - (timeProvider() - reading.fixedAtEpochSeconds)
    // A reading 120 s old waits 180 s; the clamp keeps the delay within 0–300 s.
    delay(
        (remaining.coerceIn(
            0.0,
            300.0
        ) * 1000).toLong()
    )
    // Skip if another place was accepted during the wait.
    if (state.value.place == place) {
        accept(place.copy(reading = null))
    }
}
