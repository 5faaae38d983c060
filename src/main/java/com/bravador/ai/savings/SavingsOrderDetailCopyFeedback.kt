/*
 * Shows the copied indicator for 1450 ms and then hides it; a counter of zero or below shows
 * nothing.
 */
package com.bravador.ai.savings

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun showCopiedFeedback(
    copied: MutableIntState,
    showCopy: MutableState<Boolean>,
) {
    if (copied.intValue > 0) {
        showCopy.value = true
        delay(1450)
        showCopy.value = false
    }
}
