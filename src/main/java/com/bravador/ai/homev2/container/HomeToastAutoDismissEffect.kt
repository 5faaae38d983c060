/*
 * Clears a shown home toast after 1.6 seconds; with no toast it returns at once.
 */
package com.bravador.ai.homev2.container

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

internal suspend fun homeToastAutoDismissEffect(
    homeToastMessage: MutableState<String?>,
) {
    if (homeToastMessage.value == null) return
    delay(1_600L)
    homeToastMessage.value = null
}
