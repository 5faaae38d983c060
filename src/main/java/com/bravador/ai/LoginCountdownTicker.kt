/*
 * While the countdown is positive, waits one second and then lowers it by one; otherwise it
 * returns at once.
 */
package com.bravador.ai

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun tickLoginCountdown(countdown: MutableState<Int>) {
    if (countdown.value > 0) {
        delay(1_000)
        countdown.value -= 1
    }
}
