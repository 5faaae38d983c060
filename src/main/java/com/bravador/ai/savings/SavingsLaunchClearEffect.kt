/*
 * Clears a launch error message three seconds after it appears, unless it has been replaced in the
 * meantime.
 */
package com.bravador.ai.savings

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

@Composable
internal fun SavingsLaunchClearEffect(launchState: MutableState<SavingsLaunchUiState>) {
    // Restarts whenever the message changes, which cancels the pending delay for the old message.
    LaunchedEffect(launchState.value.errorMessage) {
        val error = launchState.value.errorMessage ?: return@LaunchedEffect
        delay(3_000)
        // Only clear the message if it was not replaced in the meantime
        if (launchState.value.errorMessage == error) {
            launchState.value = launchState.value.copy(errorMessage = null)
        }
    }
}
